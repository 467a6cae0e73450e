/*
 * Turns repository state objects from an RxJava stream into LiveData updates on a
 * ProfileSectionsViewModel, with one consumer instance per stream. The int given at construction
 * picks the branch of accept(). Kinds 0 and 1 take WebSettingsState and fill pageWebSettings or
 * contentWebSettings, kind 2 takes SectionState and fills pageSections, and any other value takes
 * TicketInvoiceState and fills ticketInvoice. Every branch follows the same steps: Loading raises
 * the shared loading flag, Loaded posts the payload, and Failed turns the throwable into an Error
 * posted to the shared error live data.
 */
package app.consumers;

import androidx.lifecycle.MutableLiveData;

import com.torritra.models.common.Success;
import com.torritra.models.error.Error;
import com.torritra.models.profile.TicketInvoiceResponse;
import com.torritra.models.profile.WebSettings;
import com.torritra.viewmodels.profile.ProfileSectionsViewModel;
import retrofit2.HttpException;

import profilerepository.ProfileSectionsRepository;
import io.reactivex.functions.Consumer;

/**
 * Both fields are final, so an instance keeps no changing state between emissions, and all of its
 * output goes through the view model's live data.
 */
public final class ProfileSectionsPageConsumer implements Consumer<Object> {
    // Selects which result type accept() handles and which live data it feeds.
    public final int kind;
    /**
     * The loading and error live data on this view model are shared by every kind, so consumers
     * for different streams on the same view model write into the same two fields.
     */
    public final ProfileSectionsViewModel viewModel;

    /**
     * kind is not checked here: 0, 1 and 2 select their own branches, and every other int,
     * negative or large, falls to the invoice branch in accept().
     */
    public ProfileSectionsPageConsumer(ProfileSectionsViewModel profileSectionsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = profileSectionsViewModel;
    }

    /**
     * Casts obj to the state type of the current kind, so an emission of another type throws
     * ClassCastException at the cast. A null obj passes the cast, matches no instanceof test and
     * returns without posting. Each branch returns right after its post, so at most one live data
     * is written per call.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ProfileSectionsViewModel pageSettingsViewModel = this.viewModel;
                ProfileSectionsRepository.WebSettingsState pageSettingsState = (ProfileSectionsRepository.WebSettingsState) obj;
                if (pageSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loading) {
                    // Only Loading touches loading; Loaded and Failed leave that flag as it is.
                    // postValue hands the value to the main thread, so this may run on a
                    // background scheduler, and several posts before the main thread runs collapse
                    // into the last one.
                    pageSettingsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (pageSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loaded) {
                    MutableLiveData<WebSettings> pageSettingsLiveData = pageSettingsViewModel.pageWebSettings;
                    Success<WebSettings> success = ((ProfileSectionsRepository.WebSettingsState.Loaded) pageSettingsState).response.getSuccess();
                    // A Loaded response with no success part still posts, and the value is null,
                    // so observers of pageWebSettings must accept null.
                    pageSettingsLiveData.postValue(success != null ? success.getData() : null);
                    return;
                } else if (pageSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Failed) {
                    // The Error starts from fixed constructor values. A Throwable that is neither
                    // an HttpException nor an Exception, such as an OutOfMemoryError, keeps those
                    // values for code and message.
                    Error pageSettingsError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.WebSettingsState.Failed pageSettingsFailure = (ProfileSectionsRepository.WebSettingsState.Failed) pageSettingsState;
                    Throwable pageSettingsThrowable = pageSettingsFailure.throwable;
                    // The HTTP branch takes code() and message(), read from the same
                    // throwable reference.
                    if (pageSettingsThrowable instanceof HttpException) {
                        // Example: an HTTP 404 response gives code "404" through String.valueOf,
                        // and the message is the status message of that response.
                        pageSettingsError.setCode(String.valueOf(((HttpException) pageSettingsThrowable).code()));
                        pageSettingsError.setMessage(((HttpException) pageSettingsFailure.throwable).message());
                    } else if (pageSettingsThrowable instanceof Exception) {
                        // A non-HTTP exception, for instance an IOException with message
                        // "timeout", gives an empty code and the message "timeout". A null
                        // getMessage() is posted as it is.
                        pageSettingsError.setCode("");
                        pageSettingsError.setMessage(pageSettingsFailure.throwable.getMessage());
                    }
                    pageSettingsViewModel.error.postValue(pageSettingsError);
                    return;
                } else {
                    // Any other WebSettingsState subtype is ignored without a post.
                    return;
                }
            // Same steps as kind 0, but the payload goes to contentWebSettings, so the page and
            // content settings streams never overwrite each other's data.
            case 1:
                ProfileSectionsViewModel contentSettingsViewModel = this.viewModel;
                ProfileSectionsRepository.WebSettingsState contentSettingsState = (ProfileSectionsRepository.WebSettingsState) obj;
                if (contentSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loading) {
                    contentSettingsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (contentSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Loaded) {
                    MutableLiveData<WebSettings> contentSettingsLiveData = contentSettingsViewModel.contentWebSettings;
                    Success<WebSettings> contentSuccess = ((ProfileSectionsRepository.WebSettingsState.Loaded) contentSettingsState).response.getSuccess();
                    contentSettingsLiveData.postValue(contentSuccess != null ? contentSuccess.getData() : null);
                    return;
                } else if (contentSettingsState instanceof ProfileSectionsRepository.WebSettingsState.Failed) {
                    Error contentSettingsError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.WebSettingsState.Failed contentSettingsFailure = (ProfileSectionsRepository.WebSettingsState.Failed) contentSettingsState;
                    Throwable contentSettingsThrowable = contentSettingsFailure.throwable;
                    if (contentSettingsThrowable instanceof HttpException) {
                        contentSettingsError.setCode(String.valueOf(((HttpException) contentSettingsThrowable).code()));
                        contentSettingsError.setMessage(((HttpException) contentSettingsFailure.throwable).message());
                    } else if (contentSettingsThrowable instanceof Exception) {
                        contentSettingsError.setCode("");
                        contentSettingsError.setMessage(contentSettingsFailure.throwable.getMessage());
                    }
                    contentSettingsViewModel.error.postValue(contentSettingsError);
                    return;
                } else {
                    return;
                }
            case 2:
                ProfileSectionsViewModel pageSectionsViewModel = this.viewModel;
                ProfileSectionsRepository.SectionState pageSectionState = (ProfileSectionsRepository.SectionState) obj;
                if (pageSectionState instanceof ProfileSectionsRepository.SectionState.Loading) {
                    pageSectionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (pageSectionState instanceof ProfileSectionsRepository.SectionState.Loaded) {
                    // SectionState.Loaded holds its payload directly in data, with no success
                    // wrapper, so it is posted unchanged, null included.
                    pageSectionsViewModel.pageSections.postValue(((ProfileSectionsRepository.SectionState.Loaded) pageSectionState).data);
                    return;
                } else if (pageSectionState instanceof ProfileSectionsRepository.SectionState.Failed) {
                    Error pageSectionError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.SectionState.Failed pageSectionFailure = (ProfileSectionsRepository.SectionState.Failed) pageSectionState;
                    Throwable pageSectionThrowable = pageSectionFailure.throwable;
                    if (pageSectionThrowable instanceof HttpException) {
                        pageSectionError.setCode(String.valueOf(((HttpException) pageSectionThrowable).code()));
                        pageSectionError.setMessage(((HttpException) pageSectionFailure.throwable).message());
                    } else if (pageSectionThrowable instanceof Exception) {
                        pageSectionError.setCode("");
                        pageSectionError.setMessage(pageSectionFailure.throwable.getMessage());
                    }
                    pageSectionsViewModel.error.postValue(pageSectionError);
                    return;
                } else {
                    return;
                }
            // Reached for every kind other than 0, 1 and 2.
            default:
                ProfileSectionsViewModel invoiceViewModel = this.viewModel;
                ProfileSectionsRepository.TicketInvoiceState invoiceState = (ProfileSectionsRepository.TicketInvoiceState) obj;
                if (invoiceState instanceof ProfileSectionsRepository.TicketInvoiceState.Loading) {
                    invoiceViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (invoiceState instanceof ProfileSectionsRepository.TicketInvoiceState.Loaded) {
                    MutableLiveData<TicketInvoiceResponse> invoiceLiveData = invoiceViewModel.ticketInvoice;
                    Success<TicketInvoiceResponse> invoiceSuccess = ((ProfileSectionsRepository.TicketInvoiceState.Loaded) invoiceState).response.getSuccess();
                    // As in the settings kinds, a missing success part posts null to
                    // ticketInvoice.
                    invoiceLiveData.postValue(invoiceSuccess != null ? invoiceSuccess.getData() : null);
                    return;
                } else if (invoiceState instanceof ProfileSectionsRepository.TicketInvoiceState.Failed) {
                    Error invoiceError = new Error(null, null, 3, null);
                    ProfileSectionsRepository.TicketInvoiceState.Failed invoiceFailure = (ProfileSectionsRepository.TicketInvoiceState.Failed) invoiceState;
                    Throwable invoiceThrowable = invoiceFailure.throwable;
                    if (invoiceThrowable instanceof HttpException) {
                        invoiceError.setCode(String.valueOf(((HttpException) invoiceThrowable).code()));
                        invoiceError.setMessage(((HttpException) invoiceFailure.throwable).message());
                    } else if (invoiceThrowable instanceof Exception) {
                        invoiceError.setCode("");
                        invoiceError.setMessage(invoiceFailure.throwable.getMessage());
                    }
                    invoiceViewModel.error.postValue(invoiceError);
                    return;
                } else {
                    return;
                }
        }
    }
}
