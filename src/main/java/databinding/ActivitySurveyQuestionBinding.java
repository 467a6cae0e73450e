/*
 * Finds the survey question screen's views by id at construction: the title, a
 * QuestionContainerView, upload progress and status views, and the submit button. The upload
 * progress bar, icon and text are three independent fields, so showing an upload state means
 * setting each of them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torritra.bdc2023.R;

import survey.QuestionContainerView;

/** Binding of res/layout/activity_survey_question.xml. */
public class ActivitySurveyQuestionBinding extends ViewDataBinding {
    @NonNull public final TextView surveyTitle;
    @NonNull public final QuestionContainerView questionContainer;
    @NonNull public final ProgressBar uploadProgress;
    @NonNull public final ImageView uploadStatusIcon;
    @NonNull public final TextView uploadStatusText;
    @NonNull public final Button submitSurveyButton;

    public ActivitySurveyQuestionBinding(@NonNull View root) {
        super(null, root, 0);
        surveyTitle = root.findViewById(R.id.surveyTitle);
        // questionContainer is typed as QuestionContainerView, so a view of another type under
        // that id throws ClassCastException in this constructor.
        questionContainer = root.findViewById(R.id.questionContainer);
        uploadProgress = root.findViewById(R.id.uploadProgress);
        uploadStatusIcon = root.findViewById(R.id.uploadStatusIcon);
        uploadStatusText = root.findViewById(R.id.uploadStatusText);
        submitSurveyButton = root.findViewById(R.id.submitSurveyButton);
    }

    @Override
    protected void executeBindings() {
    }
}
