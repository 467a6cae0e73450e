/*
 * Routes RxJava emissions of repository states to one of eight view models, each paired with its
 * own constructor. Each constructor records a fixed kind together with the view model. accept()
 * casts the stored Object back to that view model type and the emission to the matching repository
 * State. For most kinds, Loading raises the view model's loading flag, Loaded posts the payload to
 * a data live data, and a failure becomes an Error posted to that view model's error field. Kind 6
 * differs: it hands the whole state to the view model's handleState method.
 */
package app.consumers;

import androidx.lifecycle.MutableLiveData;

import com.torritra.models.common.Success;
import com.torritra.models.error.Error;
import com.torritra.models.profile.BriefcaseNoteResponse;
import com.torritra.viewmodels.profile.BriefcaseNoteViewModel;
import com.torritra.viewmodels.profile.FilesActionViewModel;
import com.torritra.viewmodels.quiz.QuizQuestionsViewModel;
import com.torritra.viewmodels.quiz.QuizViewModel;
import com.torritra.viewmodels.survey.SurveyQuestionsViewModel;
import com.torritra.viewmodels.survey.SurveyViewModel;
import com.torritra.viewmodels.userinteraction.UserInteractionViewModel;
import com.torritra.viewmodels.usermeeting.UserMeetingViewModel;
import retrofit2.HttpException;

import profilerepository.BriefcaseNoteRepository;
import profilerepository.FilesActionRepository;
import repository.QuizQuestionsRepository;
import repository.QuizRepository;
import repositories.SurveyQuestionsRepository;
import repository.SurveyRepository;
import repositories.UserInteractionRepository;
import repository.UserMeetingRepository;
import io.reactivex.functions.Consumer;

/**
 * A single class serves eight unrelated view models by tagging each instance with a kind, so the
 * switch in accept() stands in for eight separate consumer classes.
 */
public final class ViewModelResultConsumer implements Consumer<Object> {
    // Selects which view model and result type accept() handles.
    public final int kind;
    /**
     * Typed as Object because it holds any of the eight view models; its real type is always the
     * one matching kind, since both are set together in one constructor.
     */
    public final Object viewModel;

    /**
     * The eight constructors are the only places kind is set: 0 note, 1 files action, 2 quiz
     * questions, 3 quiz, 4 survey questions, 5 survey, 6 user interaction, 7 user meeting. Because
     * kind is final, the cast in accept() always matches the stored view model.
     */
    public ViewModelResultConsumer(BriefcaseNoteViewModel briefcaseNoteViewModel) {
        this.kind = 0;
        this.viewModel = briefcaseNoteViewModel;
    }

    public ViewModelResultConsumer(FilesActionViewModel filesActionViewModel) {
        this.kind = 1;
        this.viewModel = filesActionViewModel;
    }

    public ViewModelResultConsumer(QuizQuestionsViewModel quizQuestionsViewModel) {
        this.kind = 2;
        this.viewModel = quizQuestionsViewModel;
    }

    public ViewModelResultConsumer(QuizViewModel quizViewModel) {
        this.kind = 3;
        this.viewModel = quizViewModel;
    }

    public ViewModelResultConsumer(SurveyQuestionsViewModel surveyQuestionsViewModel) {
        this.kind = 4;
        this.viewModel = surveyQuestionsViewModel;
    }

    public ViewModelResultConsumer(SurveyViewModel surveyViewModel) {
        this.kind = 5;
        this.viewModel = surveyViewModel;
    }

    public ViewModelResultConsumer(UserInteractionViewModel userInteractionViewModel) {
        this.kind = 6;
        this.viewModel = userInteractionViewModel;
    }

    /**
     * Kind 7 has no case label; it is served by the default branch of accept().
     */
    public ViewModelResultConsumer(UserMeetingViewModel userMeetingViewModel) {
        this.kind = 7;
        this.viewModel = userMeetingViewModel;
    }

    /**
     * Each call casts obj to the state type of its kind, so an emission of another type throws
     * ClassCastException. For every kind but 6, a null obj matches no instanceof test and returns
     * without posting. Each branch returns after one post at most.
     */
    @Override
    public final void accept(Object obj) {
        // Declared before the switch but used only by kind 0; it stays null when the Loaded
        // response has no success part.
        BriefcaseNoteResponse briefcaseNoteResponse = null;
        switch (this.kind) {
            case 0:
                BriefcaseNoteViewModel briefcaseNoteViewModel = (BriefcaseNoteViewModel) this.viewModel;
                BriefcaseNoteRepository.State noteState = (BriefcaseNoteRepository.State) obj;
                if (noteState instanceof BriefcaseNoteRepository.State.Loading) {
                    // Only Loading writes loading, always true; postValue delivers it on the main
                    // thread, so this may run on any scheduler.
                    briefcaseNoteViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (noteState instanceof BriefcaseNoteRepository.State.Loaded) {
                    MutableLiveData<BriefcaseNoteResponse> noteLiveData = briefcaseNoteViewModel.briefcaseNote;
                    Success<BriefcaseNoteResponse> success = ((BriefcaseNoteRepository.State.Loaded) noteState).response.getSuccess();
                    if (success != null) {
                        briefcaseNoteResponse = success.getData();
                    }
                    // Posts even when the value is null, so briefcaseNote observers see null for a
                    // response without a success part.
                    noteLiveData.postValue(briefcaseNoteResponse);
                    return;
                } else if (noteState instanceof BriefcaseNoteRepository.State.Failed) {
                    // The Error begins with fixed constructor values, which remain if the
                    // throwable is not an Exception, for example an OutOfMemoryError.
                    Error noteError = new Error(null, null, 3, null);
                    BriefcaseNoteRepository.State.Failed noteFailure = (BriefcaseNoteRepository.State.Failed) noteState;
                    Throwable noteThrowable = noteFailure.throwable;
                    if (noteThrowable instanceof HttpException) {
                        // Example: an HTTP 401 reply gives code "401" and that response's status
                        // message.
                        noteError.setCode(String.valueOf(((HttpException) noteThrowable).code()));
                        noteError.setMessage(((HttpException) noteFailure.throwable).message());
                    } else if (noteThrowable instanceof Exception) {
                        // For a non-HTTP exception such as an IOException with message "reset",
                        // the code becomes an empty string and the message "reset".
                        noteError.setCode("");
                        noteError.setMessage(noteFailure.throwable.getMessage());
                    }
                    briefcaseNoteViewModel.error.postValue(noteError);
                    return;
                } else {
                    // Any other note state subtype is ignored.
                    return;
                }
            case 1:
                FilesActionViewModel filesActionViewModel = (FilesActionViewModel) this.viewModel;
                FilesActionRepository.State filesState = (FilesActionRepository.State) obj;
                if (filesState instanceof FilesActionRepository.State.Loading) {
                    filesActionViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (filesState instanceof FilesActionRepository.State.Loaded) {
                    // This kind posts through getBriefcaseActionResult() instead of a public
                    // field. The Loaded data goes out unchanged, null included.
                    filesActionViewModel.getBriefcaseActionResult().postValue(((FilesActionRepository.State.Loaded) filesState).data);
                    return;
                } else if (filesState instanceof FilesActionRepository.State.Failed) {
                    Error filesError = new Error(null, null, 3, null);
                    FilesActionRepository.State.Failed filesFailure = (FilesActionRepository.State.Failed) filesState;
                    Throwable filesThrowable = filesFailure.throwable;
                    if (filesThrowable instanceof HttpException) {
                        filesError.setCode(String.valueOf(((HttpException) filesThrowable).code()));
                        filesError.setMessage(((HttpException) filesFailure.throwable).message());
                    } else if (filesThrowable instanceof Exception) {
                        filesError.setCode("");
                        filesError.setMessage(filesFailure.throwable.getMessage());
                    }
                    filesActionViewModel.error.postValue(filesError);
                    return;
                } else {
                    return;
                }
            // Kind 2. Same Loading, Loaded and Failure handling as kind 1, feeding the quiz questions' response.
            case 2:
                QuizQuestionsViewModel quizQuestionsViewModel = (QuizQuestionsViewModel) this.viewModel;
                QuizQuestionsRepository.State quizQuestionsState = (QuizQuestionsRepository.State) obj;
                if (quizQuestionsState instanceof QuizQuestionsRepository.State.Loading) {
                    quizQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (quizQuestionsState instanceof QuizQuestionsRepository.State.Loaded) {
                    // The Loaded state carries the response itself, so it is posted without
                    // unwrapping a success part.
                    quizQuestionsViewModel.response.postValue(((QuizQuestionsRepository.State.Loaded) quizQuestionsState).response);
                    return;
                } else if (quizQuestionsState instanceof QuizQuestionsRepository.State.Failure) {
                    Error quizQuestionsError = new Error(null, null, 3, null);
                    QuizQuestionsRepository.State.Failure quizQuestionsFailure = (QuizQuestionsRepository.State.Failure) quizQuestionsState;
                    Throwable quizQuestionsThrowable = quizQuestionsFailure.throwable;
                    if (quizQuestionsThrowable instanceof HttpException) {
                        quizQuestionsError.setCode(String.valueOf(((HttpException) quizQuestionsThrowable).code()));
                        quizQuestionsError.setMessage(((HttpException) quizQuestionsFailure.throwable).message());
                    } else if (quizQuestionsThrowable instanceof Exception) {
                        quizQuestionsError.setCode("");
                        quizQuestionsError.setMessage(quizQuestionsFailure.throwable.getMessage());
                    }
                    quizQuestionsViewModel.error.postValue(quizQuestionsError);
                    return;
                } else {
                    return;
                }
            case 3:
                QuizViewModel quizViewModel = (QuizViewModel) this.viewModel;
                QuizRepository.State quizState = (QuizRepository.State) obj;
                if (quizState instanceof QuizRepository.State.Loading) {
                    quizViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (quizState instanceof QuizRepository.State.Loaded) {
                    // The quiz list in data is posted as it is to quizzes.
                    quizViewModel.quizzes.postValue(((QuizRepository.State.Loaded) quizState).data);
                    return;
                } else if (quizState instanceof QuizRepository.State.Failed) {
                    Error quizError = new Error(null, null, 3, null);
                    QuizRepository.State.Failed quizFailure = (QuizRepository.State.Failed) quizState;
                    Throwable quizThrowable = quizFailure.throwable;
                    if (quizThrowable instanceof HttpException) {
                        quizError.setCode(String.valueOf(((HttpException) quizThrowable).code()));
                        quizError.setMessage(((HttpException) quizFailure.throwable).message());
                    } else if (quizThrowable instanceof Exception) {
                        quizError.setCode("");
                        quizError.setMessage(quizFailure.throwable.getMessage());
                    }
                    quizViewModel.error.postValue(quizError);
                    return;
                } else {
                    return;
                }
            // Kind 4. Same flow, feeding questionsResponse.
            case 4:
                SurveyQuestionsViewModel surveyQuestionsViewModel = (SurveyQuestionsViewModel) this.viewModel;
                SurveyQuestionsRepository.State surveyQuestionsState = (SurveyQuestionsRepository.State) obj;
                if (surveyQuestionsState instanceof SurveyQuestionsRepository.State.Loading) {
                    surveyQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (surveyQuestionsState instanceof SurveyQuestionsRepository.State.Loaded) {
                    // Posts the whole response object, not a data field, to questionsResponse.
                    surveyQuestionsViewModel.questionsResponse.postValue(((SurveyQuestionsRepository.State.Loaded) surveyQuestionsState).response);
                    return;
                } else if (surveyQuestionsState instanceof SurveyQuestionsRepository.State.Failed) {
                    Error surveyQuestionsError = new Error(null, null, 3, null);
                    SurveyQuestionsRepository.State.Failed surveyQuestionsFailure = (SurveyQuestionsRepository.State.Failed) surveyQuestionsState;
                    Throwable surveyQuestionsThrowable = surveyQuestionsFailure.throwable;
                    if (surveyQuestionsThrowable instanceof HttpException) {
                        surveyQuestionsError.setCode(String.valueOf(((HttpException) surveyQuestionsThrowable).code()));
                        surveyQuestionsError.setMessage(((HttpException) surveyQuestionsFailure.throwable).message());
                    } else if (surveyQuestionsThrowable instanceof Exception) {
                        surveyQuestionsError.setCode("");
                        surveyQuestionsError.setMessage(surveyQuestionsFailure.throwable.getMessage());
                    }
                    surveyQuestionsViewModel.error.postValue(surveyQuestionsError);
                    return;
                } else {
                    return;
                }
            case 5:
                SurveyViewModel surveyViewModel = (SurveyViewModel) this.viewModel;
                SurveyRepository.State surveyState = (SurveyRepository.State) obj;
                if (surveyState instanceof SurveyRepository.State.Loading) {
                    surveyViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (surveyState instanceof SurveyRepository.State.Loaded) {
                    // The survey data is posted to surveys unchanged.
                    surveyViewModel.surveys.postValue(((SurveyRepository.State.Loaded) surveyState).data);
                    return;
                } else if (surveyState instanceof SurveyRepository.State.Failed) {
                    Error surveyError = new Error(null, null, 3, null);
                    SurveyRepository.State.Failed surveyFailure = (SurveyRepository.State.Failed) surveyState;
                    Throwable surveyThrowable = surveyFailure.throwable;
                    if (surveyThrowable instanceof HttpException) {
                        surveyError.setCode(String.valueOf(((HttpException) surveyThrowable).code()));
                        surveyError.setMessage(((HttpException) surveyFailure.throwable).message());
                    } else if (surveyThrowable instanceof Exception) {
                        surveyError.setCode("");
                        surveyError.setMessage(surveyFailure.throwable.getMessage());
                    }
                    // Like every other failure branch, this leaves loading untouched and writes
                    // only error.
                    surveyViewModel.error.postValue(surveyError);
                    return;
                } else {
                    return;
                }
            case 6:
                UserInteractionViewModel userInteractionViewModel = (UserInteractionViewModel) this.viewModel;
                UserInteractionRepository.State interactionState = (UserInteractionRepository.State) obj;
                // This class builds no Error and writes no loading flag for kind 6. The cast
                // state, null included, goes straight to handleState.
                userInteractionViewModel.handleState(interactionState);
                return;
            // Only kind 7 reaches this branch, because the constructors set no other kind outside
            // 0 to 6.
            default:
                UserMeetingViewModel userMeetingViewModel = (UserMeetingViewModel) this.viewModel;
                UserMeetingRepository.State meetingState = (UserMeetingRepository.State) obj;
                if (meetingState instanceof UserMeetingRepository.State.Loading) {
                    userMeetingViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (meetingState instanceof UserMeetingRepository.State.Loaded) {
                    // Meeting data from Loaded goes to userMeetings without unwrapping.
                    userMeetingViewModel.userMeetings.postValue(((UserMeetingRepository.State.Loaded) meetingState).data);
                    return;
                } else if (meetingState instanceof UserMeetingRepository.State.Failed) {
                    Error meetingError = new Error(null, null, 3, null);
                    UserMeetingRepository.State.Failed meetingFailure = (UserMeetingRepository.State.Failed) meetingState;
                    Throwable meetingThrowable = meetingFailure.throwable;
                    if (meetingThrowable instanceof HttpException) {
                        // Example: an HTTP 500 reply gives code "500" through String.valueOf, with
                        // the reply's status message.
                        meetingError.setCode(String.valueOf(((HttpException) meetingThrowable).code()));
                        meetingError.setMessage(((HttpException) meetingFailure.throwable).message());
                    } else if (meetingThrowable instanceof Exception) {
                        meetingError.setCode("");
                        meetingError.setMessage(meetingFailure.throwable.getMessage());
                    }
                    userMeetingViewModel.error.postValue(meetingError);
                    return;
                } else {
                    // Unknown meeting state subtypes post nothing.
                    return;
                }
        }
    }
}
