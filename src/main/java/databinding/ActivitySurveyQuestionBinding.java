package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

import survey.QuestionContainerView;

/** Binding of res/layout/activity_survey_question.xml. */
public class ActivitySurveyQuestionBinding extends ViewDataBinding {
    @NonNull public final QuestionContainerView questionContainer;

    public ActivitySurveyQuestionBinding(@NonNull View root) {
        super(null, root, 0);
        questionContainer = root.findViewById(R.id.questionContainer);
    }

    @Override
    protected void executeBindings() {
    }
}
