/*
 * Routes RxJava emissions and NestedScrollView scroll events to a single target object chosen when
 * the instance is built. Each constructor pairs a target type with a fixed kind number, and accept
 * and onScrollChange switch on that kind and cast target back to the paired type. For most
 * view-model kinds, accept reads a repository State of type Loading, Loaded, Data or Failure and
 * posts the matching loading, response or error LiveData on the view model. Some Loaded branches
 * first cache the payload through the repository's dao on the io scheduler. Kinds 0 and 1 serve
 * only scrolling: they request the next page after a 500 ms delay once the view is scrolled to its
 * bottom.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.support.RxUtils;

import chat.ChatHandler;

import repository.CreateContestRepository;
import repository.CreateQnARepository;
import repository.DeleteChatRepository;
import repository.DeleteQnARepository;
import repository.ExhibitorBookmarkRepository;
import repository.ExhibitorCategoryRepository;
import repository.ExhibitorListRepository;
import repository.ExhibitorRatingRepository;
import repository.ExhibitorRemoveBookmarkRepository;
import repository.ExhibitorTagListRepository;
import repository.ExhibitorTeamMemberRepository;
import repository.GetPollRepository;
import repository.GetQnARepository;
import repository.JoinRoomRepository;
import repository.LeaderBoardPointRepository;
import repository.LeaderBoardRepository;
import repository.MeetingInteractionRepository;
import repository.NavigationCallRepository;
import repository.QuizQuestionsRepository;
import repository.SendMessagesRepository;
import repository.SessionDetailRepository;
import repository.SetReactionRepository;
import repository.SubmitQnAAnswersRepository;
import repository.SubmitVoteRepository;
import repository.UsersRepository;

import com.torritra.models.chat.SendMessageResponse;
import com.torritra.models.chat.SetReactionResponse;
import com.torritra.models.chat.UsersResponse;
import com.torritra.models.common.CommonResponse;
import com.torritra.models.common.Success;
import com.torritra.models.common.SuccessArray;
import com.torritra.models.error.Error;
import com.torritra.models.event_list.EventListItem;
import com.torritra.models.feeds.CommentResponse;
import com.torritra.models.joinroom.JoinRoomResponse;
import com.torritra.models.leaderboard.LeaderBoardResponse;
import com.torritra.models.navigate.NavigateCallResponse;
import com.torritra.models.session.SessionDetailResponse;
import com.torritra.models.dorteRex.ExhibitorBookmarkResponse;
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse;
import com.torritra.models.dorteRex.ExhibitorListResponse;
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse;
import com.torritra.models.dorteRex.ExhibitorTagListResponse;
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse;
import com.torritra.models.dorteRex.GetPollResponse;
import com.torritra.models.dorteRex.SubmitVoteResponse;
import com.torritra.viewmodels.chat.DeleteChatViewModel;
import com.torritra.viewmodels.chat.SendMessagesViewModel;
import com.torritra.viewmodels.chat.SetReactionViewModel;
import com.torritra.viewmodels.chat.UsersViewModel;
import com.torritra.viewmodels.contest.CreateContestViewModel;
import com.torritra.viewmodels.event_list.EventListViewModel;
import com.torritra.viewmodels.exhibitor.CreateQnAQuestionsViewModel;
import com.torritra.viewmodels.exhibitor.DeleteQnAQuestionsViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorAddBookMarkViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorCategoryListViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorListViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorRatingViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorRemoveBookMarkViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorTagListViewModel;
import com.torritra.viewmodels.exhibitor.ExhibitorTeamMemberViewModel;
import com.torritra.viewmodels.exhibitor.GetPollViewModel;
import com.torritra.viewmodels.exhibitor.GetQnAQuestionsViewModel;
import com.torritra.viewmodels.exhibitor.SubmitQnAAnswersViewModel;
import com.torritra.viewmodels.exhibitor.SubmitVotePollViewModel;
import com.torritra.viewmodels.image.SignedUrlViewModel;
import com.torritra.viewmodels.leaderboard.LeaderBoardPointViewModel;
import com.torritra.viewmodels.leaderboard.LeaderBoardViewModel;
import com.torritra.viewmodels.meeting.MeetingInteractionViewModel;
import com.torritra.viewmodels.navigation.NavigationCallViewModel;
import com.torritra.viewmodels.quiz.QuizQuestionsViewModel;
import com.torritra.viewmodels.room.RoomViewModel;
import com.torritra.viewmodels.session.SessionDetailViewModel;
import retrofit2.HttpException;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import auth.TokenProvider;

import imagerepository.SignedUrlRepository;

import databinding.LayoutBottomSheetBinding;

import scrolling.ScrollLoadRunnable;

import bottomsheet.BottomSheetScreen;

/**
 * One class serves two callback roles. A constructed instance can be passed to an Rx subscribe
 * call as a Consumer, or registered on a NestedScrollView as its scroll listener. Which method is
 * meaningful depends on the constructor used: kinds 0 and 1 only make sense for scrolling, and
 * every other kind only makes sense for accept.
 */
public final class CallbackDispatcher implements NestedScrollView.OnScrollChangeListener, Consumer<Object> {
    // selects which target this instance serves and how callbacks are handled
    public final int kind;
    /**
     * Stored as Object so that one field can hold any of the target types. Every branch casts it
     * back, which works only because each constructor assigns kind and target together. Both
     * fields are final, so that pairing never changes after construction.
     */
    public final Object target;

    /**
     * Reached only through accept's default branch. The target is cast to SessionDetailViewModel,
     * so this succeeds only for instances built with the SessionDetailViewModel constructor (kind
     * 29). A state matching none of the four checks posts nothing.
     */
    private void handleSessionDetailState(Object o) {
        SessionDetailViewModel sessionDetailViewModel = (SessionDetailViewModel) this.target;
        SessionDetailRepository.State sessionDetailState = (SessionDetailRepository.State) o;
        if (sessionDetailState instanceof SessionDetailRepository.State.Loading) {
            // accept never posts FALSE to any loading LiveData; only TRUE is posted here and in
            // every other Loading branch. postValue may be called from any thread and delivers on
            // the main thread. If the same LiveData is posted twice before the main thread runs,
            // only the later value is seen.
            sessionDetailViewModel.loading.postValue(Boolean.TRUE);
            return;
        }
        if (sessionDetailState instanceof SessionDetailRepository.State.Loaded) {
            // Unlike the chat kinds, the whole Loaded response is posted here rather than only its
            // success payload. Observers must therefore read the success or error parts
            // themselves.
            sessionDetailViewModel.response.postValue(((SessionDetailRepository.State.Loaded) sessionDetailState).response);
            return;
        }
        if (sessionDetailState instanceof SessionDetailRepository.State.Data) {
            // A Data state is turned into a freshly built CommonResponse whose success wrapper
            // carries null data. Session-detail observers thus receive a success object with no
            // payload, unlike the exhibitor kinds, which copy the Data state's data into the
            // wrapper.
            CommonResponse<SessionDetailResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
            Success<SessionDetailResponse> success = new Success<>();
            success.setData(null);
            commonResponse.setSuccess(success);
            sessionDetailViewModel.response.postValue(commonResponse);
            return;
        }
        if (sessionDetailState instanceof SessionDetailRepository.State.Failure) {
            // The Error is built with the constructor arguments shown, and its code and message
            // are then filled from the throwable. When neither instanceof check matches, for
            // example for a java.lang.Error subclass, both fields keep their constructed values.
            Error error = new Error(null, null, 3, null);
            Throwable throwable = ((SessionDetailRepository.State.Failure) sessionDetailState).throwable;
            if (throwable instanceof HttpException) {
                // For an HttpException, code() is the HTTP status turned into a string: a 404
                // response gives the code "404". The message comes from HttpException.message(),
                // the status text, rather than from getMessage().
                error.setCode(String.valueOf(((HttpException) throwable).code()));
                error.setMessage(((HttpException) ((SessionDetailRepository.State.Failure) sessionDetailState).throwable).message());
            } else if (throwable instanceof Exception) {
                error.setCode("");
                // A non-HTTP Exception carries no status, so only its getMessage() is kept. That
                // value may itself be null, for example for a bare RuntimeException.
                error.setMessage(((SessionDetailRepository.State.Failure) sessionDetailState).throwable.getMessage());
            }
            sessionDetailViewModel.error.postValue(error);
        }
    }

    /**
     * This is the Consumer entry point for every view-model kind. Each case casts both target and
     * the emitted object, so an instance must only receive the State type belonging to its own
     * kind. Any other object makes the cast throw ClassCastException before anything is posted.
     */
    @Override
    public void accept(Object o) {
        // Declared up front but assigned and used only in the poll Failure branch (kind 18).
        String pollErrorMessage;
        switch (this.kind) {
            case 2:
                // Kind 2 does no unpacking here at all: the raw emission goes to
                // ChatHandler.handle, and that method decides what to do with it.
                ChatHandler chatHandler = (ChatHandler) this.target;
                chatHandler.handle(o);
                return;
            case 3:
                DeleteChatViewModel deleteChatViewModel = (DeleteChatViewModel) this.target;
                DeleteChatRepository.State deleteChatState = (DeleteChatRepository.State) o;
                if (deleteChatState instanceof DeleteChatRepository.State.Loading) {
                    deleteChatViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (deleteChatState instanceof DeleteChatRepository.State.Loaded) {
                    // Delete-chat observers receive only the payload inside the success wrapper,
                    // not the whole response. If getSuccess() is null, null is posted, so
                    // observers must accept a null value.
                    Success<Object> success = ((DeleteChatRepository.State.Loaded) deleteChatState).response.getSuccess();
                    deleteChatViewModel.response.postValue(success != null ? success.getData() : null);
                    return;
                }
                if (deleteChatState instanceof DeleteChatRepository.State.Failure) {
                    // This is the same throwable-to-Error mapping as in handleSessionDetailState:
                    // an HTTP status becomes the code, and any other Exception keeps only its
                    // message.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((DeleteChatRepository.State.Failure) deleteChatState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((DeleteChatRepository.State.Failure) deleteChatState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((DeleteChatRepository.State.Failure) deleteChatState).throwable.getMessage());
                    }
                    deleteChatViewModel.error.postValue(error);
                    return;
                }
                // A delete-chat state that is none of Loading, Loaded or Failure is dropped
                // without posting anything.
                return;
            case 4:
                SendMessagesViewModel sendMessagesViewModel = (SendMessagesViewModel) this.target;
                SendMessagesRepository.State sendMessagesState = (SendMessagesRepository.State) o;
                if (sendMessagesState instanceof SendMessagesRepository.State.Loading) {
                    sendMessagesViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (sendMessagesState instanceof SendMessagesRepository.State.Loaded) {
                    // Only the SendMessageResponse payload is posted. A response whose success
                    // part is missing posts null rather than the error part, so that error part is
                    // not forwarded on this path.
                    Success<SendMessageResponse> success = ((SendMessagesRepository.State.Loaded) sendMessagesState).response.getSuccess();
                    sendMessagesViewModel.response.postValue(success != null ? success.getData() : null);
                    return;
                }
                if (sendMessagesState instanceof SendMessagesRepository.State.Failure) {
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((SendMessagesRepository.State.Failure) sendMessagesState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((SendMessagesRepository.State.Failure) sendMessagesState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((SendMessagesRepository.State.Failure) sendMessagesState).throwable.getMessage());
                    }
                    sendMessagesViewModel.error.postValue(error);
                    return;
                }
                return;
            case 5:
                SetReactionViewModel setReactionViewModel = (SetReactionViewModel) this.target;
                SetReactionRepository.State setReactionState = (SetReactionRepository.State) o;
                if (setReactionState instanceof SetReactionRepository.State.Loading) {
                    setReactionViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (setReactionState instanceof SetReactionRepository.State.Loaded) {
                    // Reactions come back as a SuccessArray rather than a Success. Only its
                    // getData() result is posted, and that result is null when getSuccess()
                    // returns null.
                    SuccessArray<SetReactionResponse> success = ((SetReactionRepository.State.Loaded) setReactionState).response.getSuccess();
                    setReactionViewModel.response.postValue(success != null ? success.getData() : null);
                    return;
                }
                if (setReactionState instanceof SetReactionRepository.State.Failure) {
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((SetReactionRepository.State.Failure) setReactionState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((SetReactionRepository.State.Failure) setReactionState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((SetReactionRepository.State.Failure) setReactionState).throwable.getMessage());
                    }
                    // The mapped Error goes to the view model's error LiveData. The response
                    // LiveData is left untouched, so the last posted response stays as it was.
                    setReactionViewModel.error.postValue(error);
                    return;
                }
                return;
            case 6:
                UsersViewModel usersViewModel = (UsersViewModel) this.target;
                UsersRepository.State usersState = (UsersRepository.State) o;
                if (usersState instanceof UsersRepository.State.Loading) {
                    usersViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (usersState instanceof UsersRepository.State.Loaded) {
                    // As with the other chat kinds, the users payload is unwrapped before it is
                    // posted. It is null when the response has no success part.
                    Success<UsersResponse> success = ((UsersRepository.State.Loaded) usersState).response.getSuccess();
                    usersViewModel.response.postValue(success != null ? success.getData() : null);
                    return;
                }
                if (usersState instanceof UsersRepository.State.Failure) {
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((UsersRepository.State.Failure) usersState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((UsersRepository.State.Failure) usersState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((UsersRepository.State.Failure) usersState).throwable.getMessage());
                    }
                    usersViewModel.error.postValue(error);
                    return;
                }
                return;
            case 7:
                CreateContestViewModel createContestViewModel = (CreateContestViewModel) this.target;
                CreateContestRepository.State createContestState = (CreateContestRepository.State) o;
                if (createContestState instanceof CreateContestRepository.State.Loading) {
                    createContestViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (createContestState instanceof CreateContestRepository.State.Loaded) {
                    // Contest creation posts the complete Loaded response unchanged, including any
                    // error part it carries.
                    createContestViewModel.response.postValue(((CreateContestRepository.State.Loaded) createContestState).response);
                    return;
                }
                if (createContestState instanceof CreateContestRepository.State.Failure) {
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((CreateContestRepository.State.Failure) createContestState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((CreateContestRepository.State.Failure) createContestState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((CreateContestRepository.State.Failure) createContestState).throwable.getMessage());
                    }
                    // A failed contest request is reported only through error. A Failure state
                    // never reaches response.
                    createContestViewModel.error.postValue(error);
                    return;
                }
                return;
            case 8:
                ((EventListViewModel) this.target).eventListItem.postValue((EventListItem) o);
                return;
            case 9:
                // Creating a QnA question has no Data branch, so a Data state, if emitted, falls
                // through and nothing is posted.
                CreateQnAQuestionsViewModel createQnAQuestionsViewModel = (CreateQnAQuestionsViewModel) this.target;
                CreateQnARepository.State createQnAState = (CreateQnARepository.State) o;
                if (createQnAState instanceof CreateQnARepository.State.Loading) {
                    createQnAQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (createQnAState instanceof CreateQnARepository.State.Loaded) {
                    createQnAQuestionsViewModel.response.postValue(((CreateQnARepository.State.Loaded) createQnAState).response);
                    return;
                } else {
                    if (createQnAState instanceof CreateQnARepository.State.Failure) {
                        // Failures for this kind set a plain Boolean flag through setValue, so no
                        // code or message reaches observers. setValue delivers immediately, and
                        // LiveData accepts it only on the main thread, unlike the postValue calls
                        // used for loading and response.
                        createQnAQuestionsViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 10:
                DeleteQnAQuestionsViewModel deleteQnAQuestionsViewModel = (DeleteQnAQuestionsViewModel) this.target;
                DeleteQnARepository.State deleteQnAState = (DeleteQnARepository.State) o;
                if (deleteQnAState instanceof DeleteQnARepository.State.Loading) {
                    deleteQnAQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (deleteQnAState instanceof DeleteQnARepository.State.Loaded) {
                    // The full delete response is posted as received. Whether it carries success
                    // or error is left to the observer.
                    deleteQnAQuestionsViewModel.response.postValue(((DeleteQnARepository.State.Loaded) deleteQnAState).response);
                    return;
                } else {
                    if (deleteQnAState instanceof DeleteQnARepository.State.Failure) {
                        // As with question creation, a failed delete is reported only as TRUE on a
                        // Boolean error LiveData, set with setValue.
                        deleteQnAQuestionsViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 11:
                // Bookmark adding handles four states. Loaded may cache data, Data is wrapped into
                // a synthetic response, and Failure sets a Boolean flag.
                ExhibitorAddBookMarkViewModel exhibitorAddBookMarkViewModel = (ExhibitorAddBookMarkViewModel) this.target;
                ExhibitorBookmarkRepository.State bookmarkState = (ExhibitorBookmarkRepository.State) o;
                if (bookmarkState instanceof ExhibitorBookmarkRepository.State.Loading) {
                    exhibitorAddBookMarkViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (bookmarkState instanceof ExhibitorBookmarkRepository.State.Loaded) {
                    // The response is cached only when it carries no error. data is null when
                    // getSuccess() returns null, and it passes through Intrinsics.checkNotNull before the insert
                    // is handed to RxUtils.subscribe.
                    if (((ExhibitorBookmarkRepository.State.Loaded) bookmarkState).response.getError() == null) {
                        Success<ExhibitorBookmarkResponse> success = ((ExhibitorBookmarkRepository.State.Loaded) bookmarkState).response.getSuccess();
                        ExhibitorBookmarkResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // The dao insert is moved to the io scheduler and handed to
                        // RxUtils.subscribe, so the database write runs off the calling thread.
                        // The response is then posted at once, without waiting for the insert to
                        // finish.
                        RxUtils.subscribe(exhibitorAddBookMarkViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    // This post happens for every Loaded response, including those with a non-null
                    // error; only the caching step above depends on getError(). If checkNotNull
                    // threw above, this line is never reached.
                    exhibitorAddBookMarkViewModel.response.postValue(((ExhibitorBookmarkRepository.State.Loaded) bookmarkState).response);
                    return;
                } else {
                    if (bookmarkState instanceof ExhibitorBookmarkRepository.State.Data) {
                        // The Data state's data is wrapped into a fresh CommonResponse with only
                        // success set. The response LiveData therefore has the same type whether
                        // the data arrived through Loaded or through Data.
                        CommonResponse<ExhibitorBookmarkResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                        Success<ExhibitorBookmarkResponse> success = new Success<>();
                        success.setData(((ExhibitorBookmarkRepository.State.Data) bookmarkState).data);
                        commonResponse.setSuccess(success);
                        exhibitorAddBookMarkViewModel.response.postValue(commonResponse);
                        return;
                    }
                    if (bookmarkState instanceof ExhibitorBookmarkRepository.State.Failure) {
                        exhibitorAddBookMarkViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 12:
                // The category list follows the bookmark pattern for Loading, Loaded and Data. Its
                // Failure branch, however, builds a detailed Error object instead of setting a
                // flag.
                ExhibitorCategoryListViewModel exhibitorCategoryListViewModel = (ExhibitorCategoryListViewModel) this.target;
                ExhibitorCategoryRepository.State categoryState = (ExhibitorCategoryRepository.State) o;
                if (categoryState instanceof ExhibitorCategoryRepository.State.Loading) {
                    exhibitorCategoryListViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (categoryState instanceof ExhibitorCategoryRepository.State.Loaded) {
                    // A category response is cached only when its error part is null. A null
                    // success or null payload then fails Intrinsics.checkNotNull with a
                    // NullPointerException, which skips both the insert and the post below.
                    if (((ExhibitorCategoryRepository.State.Loaded) categoryState).response.getError() == null) {
                        Success<ExhibitorCategoryListResponse> success = ((ExhibitorCategoryRepository.State.Loaded) categoryState).response.getSuccess();
                        ExhibitorCategoryListResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        RxUtils.subscribe(exhibitorCategoryListViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    exhibitorCategoryListViewModel.response.postValue(((ExhibitorCategoryRepository.State.Loaded) categoryState).response);
                    return;
                } else if (categoryState instanceof ExhibitorCategoryRepository.State.Data) {
                    // The category payload from a Data state is placed in a new success wrapper
                    // with its data field set. Observers treat it exactly like a Loaded response
                    // without an error.
                    CommonResponse<ExhibitorCategoryListResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<ExhibitorCategoryListResponse> success = new Success<>();
                    success.setData(((ExhibitorCategoryRepository.State.Data) categoryState).data);
                    commonResponse.setSuccess(success);
                    exhibitorCategoryListViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (categoryState instanceof ExhibitorCategoryRepository.State.Failure) {
                        // Category failures are mapped to an Error with code and message in the
                        // same way as the session-detail failures, and posted with postValue.
                        Error error = new Error(null, null, 3, null);
                        Throwable throwable = ((ExhibitorCategoryRepository.State.Failure) categoryState).throwable;
                        if (throwable instanceof HttpException) {
                            error.setCode(String.valueOf(((HttpException) throwable).code()));
                            error.setMessage(((HttpException) ((ExhibitorCategoryRepository.State.Failure) categoryState).throwable).message());
                        } else if (throwable instanceof Exception) {
                            error.setCode("");
                            error.setMessage(((ExhibitorCategoryRepository.State.Failure) categoryState).throwable.getMessage());
                        }
                        exhibitorCategoryListViewModel.error.postValue(error);
                        return;
                    }
                    return;
                }
            case 13:
                // The exhibitor list handles Loading, Loaded, Data and Failure. Its Loaded step
                // hands the payload to the view model rather than to a dao.
                ExhibitorListViewModel exhibitorListViewModel = (ExhibitorListViewModel) this.target;
                ExhibitorListRepository.State exhibitorListState = (ExhibitorListRepository.State) o;
                if (exhibitorListState instanceof ExhibitorListRepository.State.Loading) {
                    exhibitorListViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (exhibitorListState instanceof ExhibitorListRepository.State.Loaded) {
                    if (((ExhibitorListRepository.State.Loaded) exhibitorListState).response.getError() == null) {
                        Success<ExhibitorListResponse> success = ((ExhibitorListRepository.State.Loaded) exhibitorListState).response.getSuccess();
                        ExhibitorListResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // A list response without an error is given to handleResponse before the
                        // response itself is posted. Anything handleResponse updates is therefore
                        // set before observers of response are notified.
                        exhibitorListViewModel.handleResponse(data);
                    }
                    exhibitorListViewModel.response.postValue(((ExhibitorListRepository.State.Loaded) exhibitorListState).response);
                    return;
                }
                if (exhibitorListState instanceof ExhibitorListRepository.State.Data) {
                    // A Data state is wrapped into a success-only CommonResponse, so list
                    // observers read both sources through the same response LiveData.
                    CommonResponse<ExhibitorListResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<ExhibitorListResponse> success = new Success<>();
                    success.setData(((ExhibitorListRepository.State.Data) exhibitorListState).data);
                    commonResponse.setSuccess(success);
                    exhibitorListViewModel.response.postValue(commonResponse);
                    return;
                }
                if (exhibitorListState instanceof ExhibitorListRepository.State.Failure) {
                    // List failures produce a detailed Error: the HTTP status as code for
                    // HttpException, or only the message for other exceptions.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((ExhibitorListRepository.State.Failure) exhibitorListState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((ExhibitorListRepository.State.Failure) exhibitorListState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((ExhibitorListRepository.State.Failure) exhibitorListState).throwable.getMessage());
                    }
                    exhibitorListViewModel.error.postValue(error);
                    return;
                }
                return;
            case 14:
                ExhibitorRatingViewModel exhibitorRatingViewModel = (ExhibitorRatingViewModel) this.target;
                ExhibitorRatingRepository.State ratingState = (ExhibitorRatingRepository.State) o;
                // Kind 14 does no unpacking here. The cast rating state goes whole to handleState,
                // which decides what each state means.
                exhibitorRatingViewModel.handleState(ratingState);
                return;
            case 15:
                // Removing a bookmark mirrors adding one, except that success clears the dao
                // instead of inserting into it.
                ExhibitorRemoveBookMarkViewModel exhibitorRemoveBookMarkViewModel = (ExhibitorRemoveBookMarkViewModel) this.target;
                ExhibitorRemoveBookmarkRepository.State removeBookmarkState = (ExhibitorRemoveBookmarkRepository.State) o;
                if (removeBookmarkState instanceof ExhibitorRemoveBookmarkRepository.State.Loading) {
                    exhibitorRemoveBookMarkViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (removeBookmarkState instanceof ExhibitorRemoveBookmarkRepository.State.Loaded) {
                    if (((ExhibitorRemoveBookmarkRepository.State.Loaded) removeBookmarkState).response.getError() == null) {
                        // dao.clear() is called directly, with no scheduler attached, only when
                        // the remove response has no error. It is not wrapped in RxUtils.subscribe
                        // as the inserts are.
                        exhibitorRemoveBookMarkViewModel.repository.dao.clear();
                    }
                    // The remove response is posted whether or not it carries an error, after the
                    // clear step above.
                    exhibitorRemoveBookMarkViewModel.response.postValue(((ExhibitorRemoveBookmarkRepository.State.Loaded) removeBookmarkState).response);
                    return;
                } else if (removeBookmarkState instanceof ExhibitorRemoveBookmarkRepository.State.Data) {
                    CommonResponse<ExhibitorRemoveBookmarkResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<ExhibitorRemoveBookmarkResponse> success = new Success<>();
                    // The Data state's remove payload is wrapped the same way as the other Data
                    // states: a new CommonResponse with only success set.
                    success.setData(((ExhibitorRemoveBookmarkRepository.State.Data) removeBookmarkState).data);
                    commonResponse.setSuccess(success);
                    exhibitorRemoveBookMarkViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (removeBookmarkState instanceof ExhibitorRemoveBookmarkRepository.State.Failure) {
                        // A failed removal sets only the Boolean error flag via setValue, without
                        // any code or message.
                        exhibitorRemoveBookMarkViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 16:
                // The tag list caches successful responses through its dao on the io scheduler and
                // reports failures only as a Boolean flag.
                ExhibitorTagListViewModel exhibitorTagListViewModel = (ExhibitorTagListViewModel) this.target;
                ExhibitorTagListRepository.State tagListState = (ExhibitorTagListRepository.State) o;
                if (tagListState instanceof ExhibitorTagListRepository.State.Loading) {
                    exhibitorTagListViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (tagListState instanceof ExhibitorTagListRepository.State.Loaded) {
                    if (((ExhibitorTagListRepository.State.Loaded) tagListState).response.getError() == null) {
                        Success<ExhibitorTagListResponse> success = ((ExhibitorTagListRepository.State.Loaded) tagListState).response.getSuccess();
                        ExhibitorTagListResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // Same caching step as the bookmark and category kinds: the insert is
                        // started on Schedulers.io() and the response is posted right after,
                        // without waiting for it.
                        RxUtils.subscribe(exhibitorTagListViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    exhibitorTagListViewModel.response.postValue(((ExhibitorTagListRepository.State.Loaded) tagListState).response);
                    return;
                } else if (tagListState instanceof ExhibitorTagListRepository.State.Data) {
                    CommonResponse<ExhibitorTagListResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<ExhibitorTagListResponse> success = new Success<>();
                    // Data-state tags reach observers wrapped in a new success-only
                    // CommonResponse.
                    success.setData(((ExhibitorTagListRepository.State.Data) tagListState).data);
                    commonResponse.setSuccess(success);
                    exhibitorTagListViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (tagListState instanceof ExhibitorTagListRepository.State.Failure) {
                        exhibitorTagListViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 17:
                // Team members follow the same cache-then-post pattern as tags, with a Boolean
                // error flag for failures.
                ExhibitorTeamMemberViewModel exhibitorTeamMemberViewModel = (ExhibitorTeamMemberViewModel) this.target;
                ExhibitorTeamMemberRepository.State teamMemberState = (ExhibitorTeamMemberRepository.State) o;
                if (teamMemberState instanceof ExhibitorTeamMemberRepository.State.Loading) {
                    exhibitorTeamMemberViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (teamMemberState instanceof ExhibitorTeamMemberRepository.State.Loaded) {
                    if (((ExhibitorTeamMemberRepository.State.Loaded) teamMemberState).response.getError() == null) {
                        Success<ExhibitorTeamMemberResponse> success = ((ExhibitorTeamMemberRepository.State.Loaded) teamMemberState).response.getSuccess();
                        // The payload is null when getSuccess() returns null, and checkNotNull
                        // then throws before either the insert or the post runs.
                        ExhibitorTeamMemberResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        RxUtils.subscribe(exhibitorTeamMemberViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    exhibitorTeamMemberViewModel.response.postValue(((ExhibitorTeamMemberRepository.State.Loaded) teamMemberState).response);
                    return;
                } else if (teamMemberState instanceof ExhibitorTeamMemberRepository.State.Data) {
                    CommonResponse<ExhibitorTeamMemberResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<ExhibitorTeamMemberResponse> success = new Success<>();
                    // The team-member payload from a Data state is copied into a new success
                    // wrapper.
                    success.setData(((ExhibitorTeamMemberRepository.State.Data) teamMemberState).data);
                    commonResponse.setSuccess(success);
                    exhibitorTeamMemberViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (teamMemberState instanceof ExhibitorTeamMemberRepository.State.Failure) {
                        exhibitorTeamMemberViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 18:
                // The poll kind is the only view-model kind that also writes to standard output,
                // and only on failure.
                GetPollViewModel getPollViewModel = (GetPollViewModel) this.target;
                GetPollRepository.State pollState = (GetPollRepository.State) o;
                if (pollState instanceof GetPollRepository.State.Loading) {
                    getPollViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (pollState instanceof GetPollRepository.State.Loaded) {
                    // Poll data is inserted only when getError() is null, and it passes through
                    // Intrinsics.checkNotNull first.
                    if (((GetPollRepository.State.Loaded) pollState).response.getError() == null) {
                        Success<GetPollResponse> success = ((GetPollRepository.State.Loaded) pollState).response.getSuccess();
                        GetPollResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // The poll insert runs on the io scheduler; the response post below does
                        // not wait for it to finish.
                        RxUtils.subscribe(getPollViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    getPollViewModel.response.postValue(((GetPollRepository.State.Loaded) pollState).response);
                    return;
                } else if (pollState instanceof GetPollRepository.State.Data) {
                    CommonResponse<GetPollResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<GetPollResponse> success = new Success<>();
                    // A Data poll is wrapped in a fresh success-only CommonResponse, like the
                    // other exhibitor kinds.
                    success.setData(((GetPollRepository.State.Data) pollState).data);
                    commonResponse.setSuccess(success);
                    getPollViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (pollState instanceof GetPollRepository.State.Failure) {
                        getPollViewModel.error.setValue(Boolean.TRUE);
                        // The text is built with string concatenation. A throwable whose
                        // getMessage() is null therefore produces "Poll error - null", while a
                        // message such as "timeout" gives "Poll error - timeout".
                        pollErrorMessage = "Poll error - " + ((GetPollRepository.State.Failure) pollState).throwable.getMessage();
                        System.out.println((Object) pollErrorMessage);
                        return;
                    }
                    return;
                }
            case 19:
                // Fetching QnA questions posts Loaded responses unchanged and turns Data into a
                // payload-free success.
                GetQnAQuestionsViewModel getQnAQuestionsViewModel = (GetQnAQuestionsViewModel) this.target;
                GetQnARepository.State qnAState = (GetQnARepository.State) o;
                if (qnAState instanceof GetQnARepository.State.Loading) {
                    getQnAQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (qnAState instanceof GetQnARepository.State.Loaded) {
                    getQnAQuestionsViewModel.response.postValue(((GetQnARepository.State.Loaded) qnAState).response);
                    return;
                }
                if (qnAState instanceof GetQnARepository.State.Data) {
                    // For a Data state this kind posts a success wrapper whose data is explicitly
                    // null. Observers get a CommentResponse-typed success without content, as in
                    // the session-detail Data case.
                    CommonResponse<CommentResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<CommentResponse> success = new Success<>();
                    success.setData(null);
                    commonResponse.setSuccess(success);
                    getQnAQuestionsViewModel.response.postValue(commonResponse);
                    return;
                }
                if (qnAState instanceof GetQnARepository.State.Failure) {
                    // QnA fetch failures carry no detail: only TRUE is set on the Boolean error
                    // LiveData.
                    getQnAQuestionsViewModel.error.setValue(Boolean.TRUE);
                    return;
                }
                return;
            case 20:
                // Submitting QnA answers has no Data branch; only Loading, Loaded and Failure
                // change any LiveData.
                SubmitQnAAnswersViewModel submitQnAAnswersViewModel = (SubmitQnAAnswersViewModel) this.target;
                SubmitQnAAnswersRepository.State submitQnAState = (SubmitQnAAnswersRepository.State) o;
                if (submitQnAState instanceof SubmitQnAAnswersRepository.State.Loading) {
                    submitQnAAnswersViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (submitQnAState instanceof SubmitQnAAnswersRepository.State.Loaded) {
                    submitQnAAnswersViewModel.response.postValue(((SubmitQnAAnswersRepository.State.Loaded) submitQnAState).response);
                    return;
                } else {
                    if (submitQnAState instanceof SubmitQnAAnswersRepository.State.Failure) {
                        // As with the other QnA kinds, a failure is reported only as a Boolean
                        // flag set with setValue.
                        submitQnAAnswersViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 21:
                // Vote submission caches a successful vote through its dao before posting, and
                // wraps Data states like the other exhibitor kinds.
                SubmitVotePollViewModel submitVotePollViewModel = (SubmitVotePollViewModel) this.target;
                SubmitVoteRepository.State voteState = (SubmitVoteRepository.State) o;
                if (voteState instanceof SubmitVoteRepository.State.Loading) {
                    submitVotePollViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (voteState instanceof SubmitVoteRepository.State.Loaded) {
                    if (((SubmitVoteRepository.State.Loaded) voteState).response.getError() == null) {
                        Success<SubmitVoteResponse> success = ((SubmitVoteRepository.State.Loaded) voteState).response.getSuccess();
                        SubmitVoteResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // The vote payload must be non-null whenever the response has no error
                        // part, or checkNotNull stops the branch before anything is posted.
                        RxUtils.subscribe(submitVotePollViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    submitVotePollViewModel.response.postValue(((SubmitVoteRepository.State.Loaded) voteState).response);
                    return;
                } else if (voteState instanceof SubmitVoteRepository.State.Data) {
                    CommonResponse<SubmitVoteResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<SubmitVoteResponse> success = new Success<>();
                    // Vote data delivered through a Data state reaches observers in a new
                    // success-only wrapper.
                    success.setData(((SubmitVoteRepository.State.Data) voteState).data);
                    commonResponse.setSuccess(success);
                    submitVotePollViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (voteState instanceof SubmitVoteRepository.State.Failure) {
                        submitVotePollViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 22:
                // The signed-URL kind posts the full Loaded response and maps failures to a
                // detailed Error. It has no Data branch.
                SignedUrlViewModel signedUrlViewModel = (SignedUrlViewModel) this.target;
                SignedUrlRepository.State signedUrlState = (SignedUrlRepository.State) o;
                if (signedUrlState instanceof SignedUrlRepository.State.Loading) {
                    signedUrlViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (signedUrlState instanceof SignedUrlRepository.State.Loaded) {
                    signedUrlViewModel.response.postValue(((SignedUrlRepository.State.Loaded) signedUrlState).response);
                    return;
                }
                if (signedUrlState instanceof SignedUrlRepository.State.Failure) {
                    // Signed-URL failures use the same instanceof-based mapping: HTTP status code
                    // and status message, or the exception message only.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((SignedUrlRepository.State.Failure) signedUrlState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((SignedUrlRepository.State.Failure) signedUrlState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((SignedUrlRepository.State.Failure) signedUrlState).throwable.getMessage());
                    }
                    signedUrlViewModel.error.postValue(error);
                    return;
                }
                return;
            case 23:
                // Leaderboard points post Loaded responses directly, with no caching, and map
                // failures with a try/catch rather than an instanceof check.
                LeaderBoardPointViewModel leaderBoardPointViewModel = (LeaderBoardPointViewModel) this.target;
                LeaderBoardPointRepository.State leaderBoardPointState = (LeaderBoardPointRepository.State) o;
                if (leaderBoardPointState instanceof LeaderBoardPointRepository.State.Loading) {
                    leaderBoardPointViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (leaderBoardPointState instanceof LeaderBoardPointRepository.State.Loaded) {
                    if (((LeaderBoardPointRepository.State.Loaded) leaderBoardPointState).response.getError() == null) {
                        // The raw response is posted in both branches of this check, so observers
                        // always receive it and must read its error part themselves.
                        leaderBoardPointViewModel.response.postValue(((LeaderBoardPointRepository.State.Loaded) leaderBoardPointState).response);
                    } else {
                        leaderBoardPointViewModel.response.postValue(((LeaderBoardPointRepository.State.Loaded) leaderBoardPointState).response);
                    }
                    return;
                } else {
                    if (leaderBoardPointState instanceof LeaderBoardPointRepository.State.Failure) {
                        Error error = new Error(null, null, 3, null);
                        // The throwable is cast to HttpException without a type check. For any
                        // other throwable the cast throws ClassCastException, which the catch
                        // absorbs, so the Error is posted with its constructed values. If the cast
                        // succeeds, the code is set before message() is read.
                        try {
                            error.setCode(String.valueOf(((HttpException) ((LeaderBoardPointRepository.State.Failure) leaderBoardPointState).throwable).code()));
                            error.setMessage(((HttpException) ((LeaderBoardPointRepository.State.Failure) leaderBoardPointState).throwable).message());
                        } catch (Exception e) {
                            // not an HTTP failure: post the error without code and message
                        }
                        leaderBoardPointViewModel.error.postValue(error);
                        return;
                    }
                    return;
                }
            case 24:
                // The full leaderboard follows the cache-then-post pattern and wraps Data states,
                // with try/catch error mapping like the points kind.
                LeaderBoardViewModel leaderBoardViewModel = (LeaderBoardViewModel) this.target;
                LeaderBoardRepository.State leaderBoardState = (LeaderBoardRepository.State) o;
                if (leaderBoardState instanceof LeaderBoardRepository.State.Loading) {
                    leaderBoardViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (leaderBoardState instanceof LeaderBoardRepository.State.Loaded) {
                    if (((LeaderBoardRepository.State.Loaded) leaderBoardState).response.getError() == null) {
                        Success<LeaderBoardResponse> success = ((LeaderBoardRepository.State.Loaded) leaderBoardState).response.getSuccess();
                        LeaderBoardResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // A successful leaderboard response is inserted through the dao on the io
                        // scheduler; the post below does not wait for the insert.
                        RxUtils.subscribe(leaderBoardViewModel.repository.dao.insert(data).subscribeOn(Schedulers.io()));
                    }
                    leaderBoardViewModel.response.postValue(((LeaderBoardRepository.State.Loaded) leaderBoardState).response);
                    return;
                }
                if (leaderBoardState instanceof LeaderBoardRepository.State.Data) {
                    CommonResponse<LeaderBoardResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<LeaderBoardResponse> success = new Success<>();
                    // A Data leaderboard is placed in a new success wrapper so observers read it
                    // the same way as a Loaded response.
                    success.setData(((LeaderBoardRepository.State.Data) leaderBoardState).data);
                    commonResponse.setSuccess(success);
                    leaderBoardViewModel.response.postValue(commonResponse);
                    return;
                }
                if (leaderBoardState instanceof LeaderBoardRepository.State.Failure) {
                    Error error = new Error(null, null, 3, null);
                    try {
                        // An HTTP 500 failure here gives the code "500" and the HTTP status text
                        // as the message. A non-HTTP throwable fails the cast and leaves both
                        // fields as constructed.
                        error.setCode(String.valueOf(((HttpException) ((LeaderBoardRepository.State.Failure) leaderBoardState).throwable).code()));
                        error.setMessage(((HttpException) ((LeaderBoardRepository.State.Failure) leaderBoardState).throwable).message());
                    } catch (Exception e) {
                        // not an HTTP failure: post the error without code and message
                    }
                    leaderBoardViewModel.error.postValue(error);
                    return;
                }
                return;
            case 25:
                // Meeting interactions post the Loaded response unchanged and map failures with
                // the instanceof-based Error mapping. There is no Data branch.
                MeetingInteractionViewModel meetingInteractionViewModel = (MeetingInteractionViewModel) this.target;
                MeetingInteractionRepository.State meetingState = (MeetingInteractionRepository.State) o;
                if (meetingState instanceof MeetingInteractionRepository.State.Loading) {
                    meetingInteractionViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (meetingState instanceof MeetingInteractionRepository.State.Loaded) {
                    meetingInteractionViewModel.response.postValue(((MeetingInteractionRepository.State.Loaded) meetingState).response);
                    return;
                }
                if (meetingState instanceof MeetingInteractionRepository.State.Failure) {
                    // The mapping is the same as for the chat and signed-URL kinds: an HTTP status
                    // becomes the code, and any other Exception keeps only its message.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((MeetingInteractionRepository.State.Failure) meetingState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((MeetingInteractionRepository.State.Failure) meetingState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((MeetingInteractionRepository.State.Failure) meetingState).throwable.getMessage());
                    }
                    meetingInteractionViewModel.error.postValue(error);
                    return;
                }
                return;
            case 26:
                // Only Loading, Data and Failure are handled for navigation calls; any other state
                // falls through to the final return without posting.
                NavigationCallViewModel navigationCallViewModel = (NavigationCallViewModel) this.target;
                NavigationCallRepository.State navigationState = (NavigationCallRepository.State) o;
                if (navigationState instanceof NavigationCallRepository.State.Loading) {
                    navigationCallViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (navigationState instanceof NavigationCallRepository.State.Data) {
                    CommonResponse<NavigateCallResponse> commonResponse = new CommonResponse<>(null, null, null, 7, null);
                    Success<NavigateCallResponse> success = new Success<>();
                    // The navigation payload from the Data state is the only path by which this
                    // kind fills response, wrapped in a new success-only CommonResponse.
                    success.setData(((NavigationCallRepository.State.Data) navigationState).data);
                    commonResponse.setSuccess(success);
                    navigationCallViewModel.response.postValue(commonResponse);
                    return;
                } else {
                    if (navigationState instanceof NavigationCallRepository.State.Failure) {
                        // A failed navigation call sets the Boolean error flag via setValue, with
                        // no code or message attached.
                        navigationCallViewModel.error.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
            case 27:
                // Quiz questions post the full Loaded response and map failures to a detailed
                // Error. A Data state is not handled.
                QuizQuestionsViewModel quizQuestionsViewModel = (QuizQuestionsViewModel) this.target;
                QuizQuestionsRepository.State quizState = (QuizQuestionsRepository.State) o;
                if (quizState instanceof QuizQuestionsRepository.State.Loading) {
                    quizQuestionsViewModel.loading.postValue(Boolean.TRUE);
                    return;
                }
                if (quizState instanceof QuizQuestionsRepository.State.Loaded) {
                    quizQuestionsViewModel.response.postValue(((QuizQuestionsRepository.State.Loaded) quizState).response);
                    return;
                }
                if (quizState instanceof QuizQuestionsRepository.State.Failure) {
                    // Quiz failures use the instanceof mapping, so a throwable that is not an
                    // Exception leaves the Error's code and message as constructed.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((QuizQuestionsRepository.State.Failure) quizState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((QuizQuestionsRepository.State.Failure) quizState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((QuizQuestionsRepository.State.Failure) quizState).throwable.getMessage());
                    }
                    quizQuestionsViewModel.error.postValue(error);
                    return;
                }
                return;
            case 28:
                // Joining a room mirrors the exhibitor list: a successful payload goes to the view
                // model's handleResponse before the response is posted.
                RoomViewModel roomViewModel = (RoomViewModel) this.target;
                JoinRoomRepository.State joinRoomState = (JoinRoomRepository.State) o;
                if (joinRoomState instanceof JoinRoomRepository.State.Loading) {
                    roomViewModel.loading.postValue(Boolean.TRUE);
                    return;
                } else if (joinRoomState instanceof JoinRoomRepository.State.Loaded) {
                    if (((JoinRoomRepository.State.Loaded) joinRoomState).response.getError() == null) {
                        Success<JoinRoomResponse> success = ((JoinRoomRepository.State.Loaded) joinRoomState).response.getSuccess();
                        JoinRoomResponse data = success != null ? success.getData() : null;
                        Intrinsics.checkNotNull(data);
                        // handleResponse runs only for responses with no error part and a non-null
                        // payload. A null payload throws from checkNotNull above, so neither this
                        // call nor the post runs.
                        roomViewModel.handleResponse(data);
                    }
                    roomViewModel.response.postValue(((JoinRoomRepository.State.Loaded) joinRoomState).response);
                    return;
                } else if (joinRoomState instanceof JoinRoomRepository.State.Failure) {
                    // Room-join failures become a detailed Error posted with postValue, like the
                    // chat kinds.
                    Error error = new Error(null, null, 3, null);
                    Throwable throwable = ((JoinRoomRepository.State.Failure) joinRoomState).throwable;
                    if (throwable instanceof HttpException) {
                        error.setCode(String.valueOf(((HttpException) throwable).code()));
                        error.setMessage(((HttpException) ((JoinRoomRepository.State.Failure) joinRoomState).throwable).message());
                    } else if (throwable instanceof Exception) {
                        error.setCode("");
                        error.setMessage(((JoinRoomRepository.State.Failure) joinRoomState).throwable.getMessage());
                    }
                    roomViewModel.error.postValue(error);
                    return;
                } else {
                    return;
                }
            default:
                // Every kind without its own case lands here, which covers 29 and also 0 and 1.
                // Only kind 29's target is a SessionDetailViewModel, so accept on a scroll-only
                // instance fails the cast inside handleSessionDetailState.
                handleSessionDetailState(o);
                return;
        }
    }

    /**
     * Scroll callbacks are split into two cases only: kind 0 goes to a SessionFragment and every
     * other kind to a BottomSheetScreen. Instances built for a view model must therefore not be
     * registered as scroll listeners, since the default cast would throw ClassCastException.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0:
                // The fragment's isLastPage, isLoading, context and binding are read and written
                // directly here. This listener and the delayed runnable share those flags.
                SessionFragment sessionFragment = (SessionFragment) this.target;
                // load the next page once scrolled down to the bottom of the last child
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null && scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && scrollY > oldScrollY && !sessionFragment.isLastPage && TokenProvider.isTokenValid(sessionFragment.context) && !sessionFragment.isLoading) {
                    // The flag is set before the delayed load is posted. Later scroll events then
                    // fail the !isLoading test, so a burst of events near the bottom queues only
                    // one ScrollLoadRunnable.
                    sessionFragment.isLoading = true;
                    // The load-more indicator is made visible at once, so it shows during the 500
                    // ms wait and whatever loading the runnable starts.
                    sessionFragment.getBinding().loadMoreProgress.setVisibility(View.VISIBLE);
                    // A new Handler on the main looper is created for each trigger. The runnable
                    // receives the fragment and runs on the main thread about 500 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(sessionFragment), 500L);
                }
                break;
            default:
                // Only kind 1 stores a BottomSheetScreen. This cast is reached for every kind
                // other than 0, and it succeeds only for kind 1.
                BottomSheetScreen bottomSheetScreen = (BottomSheetScreen) this.target;
                // load the next page once scrolled down to the bottom of the last child
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null && scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && scrollY > oldScrollY && !bottomSheetScreen.isLastPage && TokenProvider.isTokenValid(bottomSheetScreen.context) && !bottomSheetScreen.isLoading) {
                    bottomSheetScreen.isLoading = true;
                    // The binding is read from the field directly rather than through a getter,
                    // which is why the null check below is needed.
                    LayoutBottomSheetBinding layoutBottomSheetBinding = bottomSheetScreen.layoutBottomSheetBinding;
                    // If the binding has not been set, Intrinsics.throwUninitializedPropertyAccessException is
                    // called with the field name, which throws.
                    // isLoading has already been set true by then and stays true.
                    if (layoutBottomSheetBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutBottomSheetBinding");
                        throw null;
                    }
                    // The progress indicator shows while the delayed load is
                    // pending.
                    layoutBottomSheetBinding.loadMoreProgress.setVisibility(View.VISIBLE);
                    // As in the fragment case, the next page is requested by a ScrollLoadRunnable
                    // on the main looper after 500 ms, holding the bottom sheet.
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollLoadRunnable(bottomSheetScreen), 500L);
                }
                break;
        }
    }

    /**
     * Kind 2: accept hands every emission straight to this ChatHandler without inspecting it.
     */
    public CallbackDispatcher(ChatHandler chatHandler) {
        this.kind = 2;
        this.target = chatHandler;
    }

    /**
     * Kind 3: accept expects DeleteChatRepository.State emissions and posts their unwrapped
     * success payload.
     */
    public CallbackDispatcher(DeleteChatViewModel deleteChatViewModel) {
        this.kind = 3;
        this.target = deleteChatViewModel;
    }

    /**
     * Kind 4: accept expects SendMessagesRepository.State emissions for this view model.
     */
    public CallbackDispatcher(SendMessagesViewModel sendMessagesViewModel) {
        this.kind = 4;
        this.target = sendMessagesViewModel;
    }

    /**
     * Kind 5: accept expects SetReactionRepository.State emissions, whose Loaded payload comes
     * from a SuccessArray.
     */
    public CallbackDispatcher(SetReactionViewModel setReactionViewModel) {
        this.kind = 5;
        this.target = setReactionViewModel;
    }

    /**
     * Kind 6: accept expects UsersRepository.State emissions.
     */
    public CallbackDispatcher(UsersViewModel usersViewModel) {
        this.kind = 6;
        this.target = usersViewModel;
    }

    /**
     * Kind 7: accept expects CreateContestRepository.State and posts Loaded responses whole.
     */
    public CallbackDispatcher(CreateContestViewModel createContestViewModel) {
        this.kind = 7;
        this.target = createContestViewModel;
    }

    /**
     * Kind 8: accept expects plain EventListItem objects, not a repository State.
     */
    public CallbackDispatcher(EventListViewModel eventListViewModel) {
        this.kind = 8;
        this.target = eventListViewModel;
    }

    /**
     * Kind 9: accept expects CreateQnARepository.State; failures set only a Boolean flag.
     */
    public CallbackDispatcher(CreateQnAQuestionsViewModel createQnAQuestionsViewModel) {
        this.kind = 9;
        this.target = createQnAQuestionsViewModel;
    }

    /**
     * Kind 10: accept expects DeleteQnARepository.State.
     */
    public CallbackDispatcher(DeleteQnAQuestionsViewModel deleteQnAQuestionsViewModel) {
        this.kind = 10;
        this.target = deleteQnAQuestionsViewModel;
    }

    /**
     * Kind 11: accept expects ExhibitorBookmarkRepository.State and caches successful bookmarks
     * through the view model's repository dao.
     */
    public CallbackDispatcher(ExhibitorAddBookMarkViewModel exhibitorAddBookMarkViewModel) {
        this.kind = 11;
        this.target = exhibitorAddBookMarkViewModel;
    }

    /**
     * Kind 12: accept expects ExhibitorCategoryRepository.State and caches successful category
     * lists.
     */
    public CallbackDispatcher(ExhibitorCategoryListViewModel exhibitorCategoryListViewModel) {
        this.kind = 12;
        this.target = exhibitorCategoryListViewModel;
    }

    /**
     * Kind 13: accept expects ExhibitorListRepository.State and passes successful payloads to
     * handleResponse.
     */
    public CallbackDispatcher(ExhibitorListViewModel exhibitorListViewModel) {
        this.kind = 13;
        this.target = exhibitorListViewModel;
    }

    /**
     * Kind 14: accept passes each ExhibitorRatingRepository.State to handleState unchanged.
     */
    public CallbackDispatcher(ExhibitorRatingViewModel exhibitorRatingViewModel) {
        this.kind = 14;
        this.target = exhibitorRatingViewModel;
    }

    /**
     * Kind 15: accept expects ExhibitorRemoveBookmarkRepository.State and clears the dao on an
     * error-free Loaded response.
     */
    public CallbackDispatcher(ExhibitorRemoveBookMarkViewModel exhibitorRemoveBookMarkViewModel) {
        this.kind = 15;
        this.target = exhibitorRemoveBookMarkViewModel;
    }

    /**
     * Kind 16: accept expects ExhibitorTagListRepository.State and caches successful tag lists.
     */
    public CallbackDispatcher(ExhibitorTagListViewModel exhibitorTagListViewModel) {
        this.kind = 16;
        this.target = exhibitorTagListViewModel;
    }

    /**
     * Kind 17: accept expects ExhibitorTeamMemberRepository.State and caches successful
     * team-member lists.
     */
    public CallbackDispatcher(ExhibitorTeamMemberViewModel exhibitorTeamMemberViewModel) {
        this.kind = 17;
        this.target = exhibitorTeamMemberViewModel;
    }

    /**
     * Kind 18: accept expects GetPollRepository.State, caches successful polls and prints failure
     * messages.
     */
    public CallbackDispatcher(GetPollViewModel getPollViewModel) {
        this.kind = 18;
        this.target = getPollViewModel;
    }

    /**
     * Kind 19: accept expects GetQnARepository.State; its Data states become payload-free
     * successes.
     */
    public CallbackDispatcher(GetQnAQuestionsViewModel getQnAQuestionsViewModel) {
        this.kind = 19;
        this.target = getQnAQuestionsViewModel;
    }

    /**
     * Kind 20: accept expects SubmitQnAAnswersRepository.State.
     */
    public CallbackDispatcher(SubmitQnAAnswersViewModel submitQnAAnswersViewModel) {
        this.kind = 20;
        this.target = submitQnAAnswersViewModel;
    }

    /**
     * Kind 21: accept expects SubmitVoteRepository.State and caches successful votes.
     */
    public CallbackDispatcher(SubmitVotePollViewModel submitVotePollViewModel) {
        this.kind = 21;
        this.target = submitVotePollViewModel;
    }

    /**
     * Kind 22: accept expects SignedUrlRepository.State.
     */
    public CallbackDispatcher(SignedUrlViewModel signedUrlViewModel) {
        this.kind = 22;
        this.target = signedUrlViewModel;
    }

    /**
     * Kind 23: accept expects LeaderBoardPointRepository.State and maps failures through a
     * try/catch cast.
     */
    public CallbackDispatcher(LeaderBoardPointViewModel leaderBoardPointViewModel) {
        this.kind = 23;
        this.target = leaderBoardPointViewModel;
    }

    /**
     * Kind 24: accept expects LeaderBoardRepository.State and caches successful leaderboards.
     */
    public CallbackDispatcher(LeaderBoardViewModel leaderBoardViewModel) {
        this.kind = 24;
        this.target = leaderBoardViewModel;
    }

    /**
     * Kind 25: accept expects MeetingInteractionRepository.State.
     */
    public CallbackDispatcher(MeetingInteractionViewModel meetingInteractionViewModel) {
        this.kind = 25;
        this.target = meetingInteractionViewModel;
    }

    /**
     * Kind 26: accept expects NavigationCallRepository.State and fills response only from Data
     * states.
     */
    public CallbackDispatcher(NavigationCallViewModel navigationCallViewModel) {
        this.kind = 26;
        this.target = navigationCallViewModel;
    }

    /**
     * Kind 27: accept expects QuizQuestionsRepository.State.
     */
    public CallbackDispatcher(QuizQuestionsViewModel quizQuestionsViewModel) {
        this.kind = 27;
        this.target = quizQuestionsViewModel;
    }

    /**
     * Kind 28: accept expects JoinRoomRepository.State and passes successful payloads to
     * handleResponse.
     */
    public CallbackDispatcher(RoomViewModel roomViewModel) {
        this.kind = 28;
        this.target = roomViewModel;
    }

    /**
     * Kind 29 has no case of its own in accept. It reaches the default branch, which hands
     * SessionDetailRepository.State emissions to handleSessionDetailState.
     */
    public CallbackDispatcher(SessionDetailViewModel sessionDetailViewModel) {
        this.kind = 29;
        this.target = sessionDetailViewModel;
    }

    /**
     * Kind 0 is for scrolling only. This instance should be registered as the fragment's scroll
     * listener, because accept would fail its default cast.
     */
    public CallbackDispatcher(SessionFragment sessionFragment) {
        this.kind = 0;
        this.target = sessionFragment;
    }

    /**
     * Kind 1 reaches onScrollChange through its default branch, which is the only branch that
     * casts target to BottomSheetScreen.
     */
    public CallbackDispatcher(BottomSheetScreen bottomSheetScreen) {
        this.kind = 1;
        this.target = bottomSheetScreen;
    }
}
