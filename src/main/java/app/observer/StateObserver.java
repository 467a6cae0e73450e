/*
 * Forwards the states emitted by a repository stream to the one view model given at construction,
 * acting as an RxJava Consumer. Each constructor stores the view model together with an integer
 * tag. accept switches on that tag, casts both the view model and the incoming value to the
 * matching types, and writes to the view model's LiveData fields. Loading raises the loading flag,
 * Loaded publishes the response, Failed publishes an Error built from the throwable, and tag 6
 * hands the state to the view model itself. Because setValue is called directly, accept must run
 * on the Android main thread.
 */
package app.observer;

import androidx.lifecycle.MutableLiveData;

import com.torritra.models.common.CommonResponse;
import com.torritra.models.common.Success;
import com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.viewmodels.sponsorAd.SponsorAdAnalyticsViewModel;
import com.torritra.viewmodels.statecall.StateCallViewModel;
import com.torritra.viewmodels.survey.SurveyQuestionsViewModel;
import com.torritra.viewmodels.user.ProfileSettingViewModel;
import com.torritra.viewmodels.user.UserLanguageViewModel;
import com.torritra.viewmodels.user.UserTimeZoneViewModel;
import com.torritra.viewmodels.userinteraction.UserInteractionViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import repositories.ProfileSettingRepository;
import repositories.SponsorAdAnalyticsRepository;
import repositories.StateCallRepository;
import repositories.SurveyQuestionsRepository;
import repositories.UserInteractionRepository;

import retrofit2.HttpException;

import usersettings.UserLanguageRepository;
import usersettings.UserTimeZoneRepository;

/**
 * Consumes repository states and forwards them to the view model it was created for.
 */
public final class StateObserver implements Consumer {
  /**
   * Each constructor fixes the tag that accept switches on. The tags do not follow declaration
   * order: ProfileSettingViewModel maps to 3, while SponsorAdAnalyticsViewModel maps to 0. Adding
   * a view model means adding a constructor, an unused tag and a case with the same number.
   */
  public StateObserver(ProfileSettingViewModel viewModel) {
    this.viewModelType = 3;
    this.viewModel = viewModel;
  }

  public StateObserver(SponsorAdAnalyticsViewModel viewModel) {
    this.viewModelType = 0;
    this.viewModel = viewModel;
  }

  public StateObserver(StateCallViewModel viewModel) {
    this.viewModelType = 1;
    this.viewModel = viewModel;
  }

  public StateObserver(SurveyQuestionsViewModel viewModel) {
    this.viewModelType = 2;
    this.viewModel = viewModel;
  }

  public StateObserver(UserInteractionViewModel viewModel) {
    this.viewModelType = 6;
    this.viewModel = viewModel;
  }

  public StateObserver(UserLanguageViewModel viewModel) {
    this.viewModelType = 4;
    this.viewModel = viewModel;
  }

  public StateObserver(UserTimeZoneViewModel viewModel) {
    this.viewModelType = 5;
    this.viewModel = viewModel;
  }

  @Override
  public final void accept(Object value) {
    // The tag picks the branch. Every cast inside a branch is unchecked at compile time, so the
    // emitted value must be the State type of the repository that matches this view model, or a
    // ClassCastException is thrown.
    switch(this.viewModelType) {
      case 0: {
        SponsorAdAnalyticsViewModel viewModel = (SponsorAdAnalyticsViewModel)this.viewModel;
        SponsorAdAnalyticsRepository.State state = (SponsorAdAnalyticsRepository.State)value;
        // Loading only sets the flag to true; this method does not reset it on Loaded or Failed.
        if (state instanceof SponsorAdAnalyticsRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof SponsorAdAnalyticsRepository.State.Loaded) {
          MutableLiveData analyticsRequest = viewModel.analyticsRequest;
          CommonResponse response = ((SponsorAdAnalyticsRepository.State.Loaded)state).response;
          Success success = response.getSuccess();
          SponsorAdAnalyticsRequest request;
          // A response without a success part publishes null to analyticsRequest instead of
          // skipping the update, so observers of that field must accept null.
          if (success != null) {
            request = (SponsorAdAnalyticsRequest)success.getData();
          } else {
            request = null;
          }

          analyticsRequest.setValue(request);
        } else if (state instanceof SponsorAdAnalyticsRepository.State.Failed) {
          // The Error starts with a null code and message; the lines below fill them according to
          // the throwable's type.
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((SponsorAdAnalyticsRepository.State.Failed)state).throwable;
          // An HttpException supplies its status and reason, so a 404 becomes code "404". Any
          // other Exception gets an empty code and its own message. A Throwable that is not an
          // Exception leaves both fields as constructed.
          if (throwable instanceof HttpException) {
            // HttpException.message() is the HTTP reason phrase from the response, not
            // getMessage(), so the text differs from the generic branch below.
            error.setCode(String.valueOf(((HttpException)((SponsorAdAnalyticsRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((SponsorAdAnalyticsRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((SponsorAdAnalyticsRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        // Each case returns, so no branch falls through into the next one.
        return;
      }
      case 1: {
        StateCallViewModel viewModel = (StateCallViewModel)this.viewModel;
        StateCallRepository.State state = (StateCallRepository.State)value;
        if (state instanceof StateCallRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof StateCallRepository.State.Loaded) {
          CommonResponse response = ((StateCallRepository.State.Loaded)state).response;
          // Only an error-free response is saved locally; a response carrying an error still
          // reaches stateCallResponse below.
          if (response.getError() == null) {
            Success success = response.getSuccess();
            StateCallResponse data = null;
            if (success != null) {
              data = (StateCallResponse)success.getData();
            }

            // If the success part or its data is null, this throws NullPointerException, so
            // neither the save nor the publish below happens.
            Objects.requireNonNull(data);
            // Store the received state in the background; the result is not observed
            viewModel.stateCallRepository.store.save(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
          }

          // This is published once the save has been started, not once it finishes, because the
          // save runs later on the io scheduler.
          viewModel.stateCallResponse.setValue(response);
        } else if (state instanceof StateCallRepository.State.Cached) {
          // Cached data is wrapped in a new CommonResponse that has only a success part, so
          // observers of stateCallResponse read it the same way as a network Loaded response. No
          // save happens on this path.
          Success success = new Success<>();
          CommonResponse response = new CommonResponse<>(null, null, null, 7, null);
          success.setData(((StateCallRepository.State.Cached)state).data);
          response.setSuccess(success);
          viewModel.stateCallResponse.setValue(response);
        } else if (state instanceof StateCallRepository.State.Failed) {
          // Same error mapping as the sponsor ad branch.
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((StateCallRepository.State.Failed)state).throwable;
          if (throwable instanceof HttpException) {
            error.setCode(String.valueOf(((HttpException)((StateCallRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((StateCallRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((StateCallRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        return;
      }
      case 2: {
        SurveyQuestionsViewModel viewModel = (SurveyQuestionsViewModel)this.viewModel;
        SurveyQuestionsRepository.State state = (SurveyQuestionsRepository.State)value;
        if (state instanceof SurveyQuestionsRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof SurveyQuestionsRepository.State.Loaded) {
          // The survey, profile, language and time zone branches publish the Loaded response
          // unchanged, without checking its error or success parts.
          MutableLiveData questionsResponse = viewModel.questionsResponse;
          CommonResponse response = ((SurveyQuestionsRepository.State.Loaded)state).response;
          questionsResponse.setValue(response);
        } else if (state instanceof SurveyQuestionsRepository.State.Failed) {
          // Same error mapping as the sponsor ad branch: HTTP status and reason, or an empty code
          // with the exception message.
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((SurveyQuestionsRepository.State.Failed)state).throwable;
          if (throwable instanceof HttpException) {
            error.setCode(String.valueOf(((HttpException)((SurveyQuestionsRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((SurveyQuestionsRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((SurveyQuestionsRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        return;
      }
      case 3: {
        ProfileSettingViewModel viewModel = (ProfileSettingViewModel)this.viewModel;
        ProfileSettingRepository.State state = (ProfileSettingRepository.State)value;
        if (state instanceof ProfileSettingRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof ProfileSettingRepository.State.Loaded) {
          viewModel.settingsResponse.setValue(((ProfileSettingRepository.State.Loaded)state).response);
        } else if (state instanceof ProfileSettingRepository.State.Failed) {
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((ProfileSettingRepository.State.Failed)state).throwable;
          if (throwable instanceof HttpException) {
            error.setCode(String.valueOf(((HttpException)((ProfileSettingRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((ProfileSettingRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((ProfileSettingRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        return;
      }
      case 4: {
        UserLanguageViewModel viewModel = (UserLanguageViewModel)this.viewModel;
        UserLanguageRepository.State state = (UserLanguageRepository.State)value;
        if (state instanceof UserLanguageRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof UserLanguageRepository.State.Loaded) {
          MutableLiveData languagesResponse = viewModel.languagesResponse;
          CommonResponse response = ((UserLanguageRepository.State.Loaded)state).response;
          languagesResponse.setValue(response);
        } else if (state instanceof UserLanguageRepository.State.Failed) {
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((UserLanguageRepository.State.Failed)state).throwable;
          if (throwable instanceof HttpException) {
            error.setCode(String.valueOf(((HttpException)((UserLanguageRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((UserLanguageRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((UserLanguageRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        return;
      }
      case 5: {
        UserTimeZoneViewModel viewModel = (UserTimeZoneViewModel)this.viewModel;
        UserTimeZoneRepository.State state = (UserTimeZoneRepository.State)value;
        if (state instanceof UserTimeZoneRepository.State.Loading) {
          viewModel.loading.setValue(true);
        } else if (state instanceof UserTimeZoneRepository.State.Loaded) {
          MutableLiveData timeZonesResponse = viewModel.timeZonesResponse;
          CommonResponse response = ((UserTimeZoneRepository.State.Loaded)state).response;
          timeZonesResponse.setValue(response);
        } else if (state instanceof UserTimeZoneRepository.State.Failed) {
          com.torritra.models.error.Error error = new com.torritra.models.error.Error(null, null, 3, null);
          Throwable throwable = ((UserTimeZoneRepository.State.Failed)state).throwable;
          if (throwable instanceof HttpException) {
            error.setCode(String.valueOf(((HttpException)((UserTimeZoneRepository.State.Failed)state).throwable).code()));
            error.setMessage(((HttpException)((UserTimeZoneRepository.State.Failed)state).throwable).message());
          } else if (throwable instanceof Exception) {
            error.setCode("");
            error.setMessage(((UserTimeZoneRepository.State.Failed)state).throwable.getMessage());
          }

          viewModel.error.setValue(error);
        }

        return;
      }
      // Tag 6 ends here, and so would any other tag, though the constructors set only 0 to 6. The
      // whole state is handed to the view model's handleState instead of being unpacked here.
      default: {
        UserInteractionViewModel viewModel = (UserInteractionViewModel)this.viewModel;
        UserInteractionRepository.State state = (UserInteractionRepository.State)value;
        viewModel.handleState(state);
      }
    }
  }

  /**
   * Set once per constructor to a value from 0 to 6; it selects the branch in accept.
   */
  private final int viewModelType;
  /**
   * Held as Object and cast in accept to the type the tag implies.
   */
  private final Object viewModel;
}
