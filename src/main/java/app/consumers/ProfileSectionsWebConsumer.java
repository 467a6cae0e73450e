/*
 * Converts repository states emitted on an RxJava stream into posts on a
 * ProfileSectionsViewModel's live data, choosing its branch from an int fixed at construction.
 * Kind 0 feeds webSettings and kind 1 feeds sectionWebSettings, both from WebSettingsState. Kind 2
 * feeds webSections from SectionState, and every other kind feeds briefcaseFileDownload from
 * BriefcaseFileDownloadState. It follows the same Loading, Loaded and Failed steps as
 * ProfileSectionsPageConsumer, but writes to different data fields; loading and error are shared
 * with that consumer when both use the same view model.
 */
package app.consumers;

import androidx.lifecycle.MutableLiveData;

import com.torritra.models.common.Success;
import com.torritra.models.error.Error;
import com.torritra.models.profile.BriefcaseFileDownloadResponse;
import com.torritra.models.profile.WebSettings;
import com.torritra.viewmodels.profile.ProfileSectionsViewModel;
import retrofit2.HttpException;

import profilerepository.ProfileSectionsRepository;
import io.reactivex.functions.Consumer;

/**
 * Stateless beyond its two final fields, so one instance serves every emission of the stream it is
 * subscribed to.
 */
public final class ProfileSectionsWebConsumer implements Consumer<Object> {
    // Selects which result type accept() handles and which live data it feeds.
    public final int kind;
    /**
     * Receives every post; for all four kinds, the loading and error targets are the same two
     * fields on it.
     */
    public final ProfileSectionsViewModel viewModel;

    /**
     * Any int is accepted: values other than 0, 1 and 2 are not rejected but are routed to the
     * download branch.
     */
    public ProfileSectionsWebConsumer(ProfileSectionsViewModel profileSectionsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileSectionsViewModel;
    }

    /**
     * The cast at the top of each branch throws ClassCastException if the stream emits a type
     * other than the one the kind expects. A null emission passes the cast, fails every instanceof
     * test and ends in the silent else branch.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ProfileSectionsViewModel webSettingsViewModel = this.viewModel;
                ProfileSectionsRepository.WebSettingsState webSettingsState = (ProfileSectionsRepository.WebSettingsState) obj;
                if (webSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loading) {
                    // Sets loading to true only; nothing in this class posts false. postValue lets
                    // this run off the main thread, and pending values are delivered on it.
                    webSettingsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (webSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loaded) {
                    MutableLiveData<WebSettings> webSettingsLiveData = webSettingsViewModel.webSettings;
                    Success<WebSettings> success = ((ProfileSectionsRepository.WebSettingsState.Loaded) webSettingsState).response.getSuccess();
                    // A missing success part is not skipped: null is posted to webSettings.
                    webSettingsLiveData.postValue(success != null ? success.getData() : null);
                    return;
                } else if (webSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Failed) {
                    // If the throwable is neither an HttpException nor an Exception, code and
                    // message keep the values set by this constructor.
                    Error webSettingsError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.WebSettingsState.Failed webSettingsFailure = (ProfileSectionsRepository.WebSettingsState.Failed) webSettingsState;
                    Throwable webSettingsThrowable = webSettingsFailure.throwable;
                    // The HTTP branch takes code() and message(), read from the same
                    // throwable reference.
                    if (webSettingsThrowable instanceof HttpException) {
                        // Example: a 503 reply becomes code "503", and its HTTP status message
                        // becomes the message.
                        webSettingsError.setCode(String.valueOf(((HttpException) webSettingsThrowable).code()));
                        webSettingsError.setMessage(((HttpException) webSettingsFailure.throwable).message());
                    } else if (webSettingsThrowable instanceof Exception) {
                        // Other exceptions leave the code as an empty string and copy
                        // getMessage(), which can itself be null.
                        webSettingsError.setCode("");
                        webSettingsError.setMessage(webSettingsFailure.throwable.getMessage());
                    }
                    webSettingsViewModel.error.postValue(webSettingsError);
                    return;
                } else {
                    // Unknown state subtypes post nothing.
                    return;
                }
            // Identical steps to kind 0; only the Loaded target differs, sectionWebSettings.
            case 1:
                ProfileSectionsViewModel sectionSettingsViewModel = this.viewModel;
                ProfileSectionsRepository.WebSettingsState sectionSettingsState = (ProfileSectionsRepository.WebSettingsState) obj;
                if (sectionSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loading) {
                    sectionSettingsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (sectionSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loaded) {
                    MutableLiveData<WebSettings> sectionSettingsLiveData = sectionSettingsViewModel.sectionWebSettings;
                    Success<WebSettings> sectionSuccess = ((ProfileSectionsRepository.WebSettingsState.Loaded) sectionSettingsState).response.getSuccess();
                    sectionSettingsLiveData.postValue(sectionSuccess != null ? sectionSuccess.getData() : null);
                    return;
                } else if (sectionSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Failed) {
                    Error sectionSettingsError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.WebSettingsState.Failed sectionSettingsFailure = (ProfileSectionsRepository.WebSettingsState.Failed) sectionSettingsState;
                    Throwable sectionSettingsThrowable = sectionSettingsFailure.throwable;
                    if (sectionSettingsThrowable instanceof HttpException) {
                        sectionSettingsError.setCode(String.valueOf(((HttpException) sectionSettingsThrowable).code()));
                        sectionSettingsError.setMessage(((HttpException) sectionSettingsFailure.throwable).message());
                    } else if (sectionSettingsThrowable instanceof Exception) {
                        sectionSettingsError.setCode("");
                        sectionSettingsError.setMessage(sectionSettingsFailure.throwable.getMessage());
                    }
                    sectionSettingsViewModel.error.postValue(sectionSettingsError);
                    return;
                } else {
                    return;
                }
            case 2:
                ProfileSectionsViewModel sectionsViewModel = this.viewModel;
                ProfileSectionsRepository.SectionState sectionState = (ProfileSectionsRepository.SectionState) obj;
                if (sectionState instanceof ProfileSectionsRepository.SectionState.Loading) {
                    sectionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (sectionState instanceof ProfileSectionsRepository.SectionState.Loaded) {
                    // The Loaded payload is already the section data, not a response with a
                    // success wrapper, so it is posted directly, null included.
                    sectionsViewModel.webSections.postValue(((ProfileSectionsRepository.SectionState.Loaded) sectionState).data);
                    return;
                } else if (sectionState instanceof ProfileSectionsRepository.SectionState.Failed) {
                    Error sectionError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.SectionState.Failed sectionFailure = (ProfileSectionsRepository.SectionState.Failed) sectionState;
                    Throwable sectionThrowable = sectionFailure.throwable;
                    if (sectionThrowable instanceof HttpException) {
                        sectionError.setCode(String.valueOf(((HttpException) sectionThrowable).code()));
                        sectionError.setMessage(((HttpException) sectionFailure.throwable).message());
                    } else if (sectionThrowable instanceof Exception) {
                        sectionError.setCode("");
                        sectionError.setMessage(sectionFailure.throwable.getMessage());
                    }
                    sectionsViewModel.error.postValue(sectionError);
                    return;
                } else {
                    return;
                }
            // Handles every kind outside 0 to 2, including negative values.
            default:
                ProfileSectionsViewModel downloadViewModel = this.viewModel;
                ProfileSectionsRepository.BriefcaseFileDownloadState downloadState = (ProfileSectionsRepository.BriefcaseFileDownloadState) obj;
                if (downloadState instanceof ProfileSectionsRepository.BriefcaseFileDownloadState.Loading) {
                    downloadViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (downloadState instanceof ProfileSectionsRepository.BriefcaseFileDownloadState.Loaded) {
                    MutableLiveData<BriefcaseFileDownloadResponse> downloadLiveData = downloadViewModel.briefcaseFileDownload;
                    Success<BriefcaseFileDownloadResponse> downloadSuccess = ((ProfileSectionsRepository.BriefcaseFileDownloadState.Loaded) downloadState).response.getSuccess();
                    // The file download response is unwrapped like the settings responses; no
                    // success part means null is posted to briefcaseFileDownload.
                    downloadLiveData.postValue(downloadSuccess != null ? downloadSuccess.getData() : null);
                    return;
                } else if (downloadState instanceof ProfileSectionsRepository.BriefcaseFileDownloadState.Failed) {
                    Error downloadError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.BriefcaseFileDownloadState.Failed downloadFailure = (ProfileSectionsRepository.BriefcaseFileDownloadState.Failed) downloadState;
                    Throwable downloadThrowable = downloadFailure.throwable;
                    if (downloadThrowable instanceof HttpException) {
                        downloadError.setCode(String.valueOf(((HttpException) downloadThrowable).code()));
                        downloadError.setMessage(((HttpException) downloadFailure.throwable).message());
                    } else if (downloadThrowable instanceof Exception) {
                        downloadError.setCode("");
                        downloadError.setMessage(downloadFailure.throwable.getMessage());
                    }
                    // The error is posted to the same error live data as every other kind, so
                    // observers cannot tell from the field alone which request failed.
                    downloadViewModel.error.postValue(downloadError);
                    return;
                } else {
                    return;
                }
        }
    }
}
