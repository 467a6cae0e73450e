/*
 * Declares the backend endpoints for Retrofit. Each annotation gives the HTTP verb and a path,
 * resolved against the base URL that ApiClient builds the client with, and ApiClient.api supplies
 * the implementation. Gson turns bodies into JSON and parses replies into the declared types. Most
 * calls return an Observable, which emits the parsed reply once and then completes or errors;
 * fetchUrlPreview, postContestEntry, postContestResponse and requestUrl return a Single instead.
 * Nothing is sent until a caller subscribes, and each subscription sends the request again.
 */
package com.torritra.network

import com.torritra.models.appupdate.AppUpdateResponse
import com.torritra.models.chat.Attendees
import com.torritra.models.chat.ChatConversation
import com.torritra.models.chat.ChatPage
import com.torritra.models.chat.SendMessageResponse
import com.torritra.models.chat.SetReactionResponse
import com.torritra.models.chat.UsersResponse
import com.torritra.models.common.CommonArrayResponse
import com.torritra.models.common.CommonResponse
import com.torritra.models.common.Request
import com.torritra.models.dorteRex.ExhibitorBookmarkResponse
import com.torritra.models.dorteRex.ExhibitorCategoryListResponse
import com.torritra.models.dorteRex.ExhibitorDetailResponse
import com.torritra.models.dorteRex.ExhibitorListResponse
import com.torritra.models.dorteRex.ExhibitorRemoveBookmarkResponse
import com.torritra.models.dorteRex.ExhibitorTagListResponse
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse
import com.torritra.models.dorteRex.GetPollResponse
import com.torritra.models.dorteRex.SubmitVoteResponse
import com.torritra.models.event_list.EventListItem
import com.torritra.models.contest.ContestListItem
import com.torritra.models.contest.ContestPage
import com.torritra.models.feeds.CommentResponse
import com.torritra.models.feeds.FeedPage
import com.torritra.models.feeds.FeedsItem
import com.torritra.models.image.SignedUrlResponse
import com.torritra.models.joinroom.JoinRoomResponse
import com.torritra.models.event_list.EventListResponse
import com.torritra.models.leaderboard.LeaderBoardResponse
import com.torritra.models.login.LoginResponse
import com.torritra.models.navigate.NavigateCallResponse
import com.torritra.models.notification.NotificationItem
import com.torritra.models.people.PeoplePage
import com.torritra.models.roomresponse.RoomsItem
import com.torritra.models.session.SessionCategory
import com.torritra.models.session.SessionDetailResponse
import com.torritra.models.session.SessionListPage
import com.torritra.models.session.SessionResponse
import com.torritra.models.tagging.EntityHoverResponse
import com.torritra.models.userinteraction.UserInteractionResponse
import com.torritra.models.session.SpeakerProfile
import com.torritra.models.statecall.StateCallResponse
import com.torritra.models.lead.Lead
import com.torritra.models.onboarding.OnboardingOptions
import com.torritra.models.onboarding.UserProfileFieldsItem
import com.torritra.models.profile.BriefcaseActionRequest
import com.torritra.models.sponsorAd.SponsorAdAnalyticsRequest
import com.torritra.models.profile.BriefcaseFileDownloadResponse
import com.torritra.models.profile.BriefcaseNoteResponse
import com.torritra.models.profile.ProfileSection
import com.torritra.models.profile.TicketInvoiceResponse
import com.torritra.models.profile.WebSettings
import com.torritra.models.meeting.ListSchedule
import com.torritra.models.meeting.MeetingDate
import com.torritra.models.usermeeting.UserMeetingResponse
import com.torritra.models.survey.SurveyItem
import com.torritra.models.survey.SurveyQuestionsListItem
import io.reactivex.Observable
import report.ReportReason
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The backend's REST endpoints; every body is a Request and every answer a CommonResponse. */
interface ApiService {
    /**
     * The reply carries ongoingEvents and events separately, with totalCount and totalPages for
     * paging.
     */
    @POST("event/list")
    fun fetchEvents(@Body request: Request): Observable<CommonResponse<EventListResponse>>

    /**
     * The reply is parsed into AppUpdateResponse.
     */
    @POST("app/update")
    fun checkAppUpdate(@Body request: Request): Observable<CommonResponse<AppUpdateResponse>>

    /**
     * Unlike event/list, the reply is a bare list with no page counts.
     */
    @POST("event/logged-in")
    fun getLoggedInEvents(@Body request: Request): Observable<CommonResponse<List<EventListItem>>>

    /**
     * The StateCallResponse holds the event's sections, settings, languages and sponsor ads.
     */
    @POST("event/state")
    fun getStateCall(@Body request: Request): Observable<CommonResponse<StateCallResponse>>

    /**
     * The reply's profile and partnerDetails describe the user and the booth they represent.
     */
    @POST("event/navigate")
    fun getNavigationData(@Body request: Request): Observable<CommonResponse<NavigateCallResponse>>

    /**
     * The reply is a map from string keys to booleans; a key missing from it reads as null in
     * Kotlin.
     */
    @POST("event/live-status")
    fun getLiveStatus(@Body request: Request): Observable<CommonResponse<Map<String, Boolean>>>

    /**
     * Same path as getSurveys; each query map entry becomes a URL parameter, and the items come
     * back untyped.
     */
    @GET("quiz/list")
    fun getQuizList(@QueryMap query: Map<String, String>): Observable<CommonResponse<List<Any>>>

    /**
     * Same request as getQuizList, but the items are parsed into SurveyItem.
     */
    @GET("quiz/list")
    fun getSurveys(@QueryMap query: Map<String, String>): Observable<CommonResponse<List<SurveyItem>>>

    /**
     * answerDetails.answer is typed Any, so Gson yields maps, lists, strings or doubles, never an
     * Answer.
     */
    @POST("survey/questions")
    fun getSurveyQuestions(@Body request: Request): Observable<CommonResponse<List<SurveyQuestionsListItem>>>

    /**
     * The reply maps string keys to Int values.
     */
    @POST("survey/submit")
    fun submitSurvey(@Body request: Request): Observable<CommonResponse<Map<String, Int>>>

    /**
     * The LoginResponse carries the access and refresh tokens along with the profile.
     */
    @POST("user/login")
    fun login(@Body request: Request): Observable<CommonResponse<LoginResponse>>

    /**
     * Returns a Single that gives one reply or one error; the preview itself is untyped.
     */
    @POST("feed/url-preview")
    fun fetchUrlPreview(@Body request: Request): Single<CommonResponse<Any>>

    /**
     * A FeedPage whose FeedsItem entries carry blocks, tags and like and comment counts.
     */
    @POST("feed/list")
    fun getFeeds(@Body request: Request): Observable<CommonResponse<FeedPage>>

    /**
     * Comments arrive as a CommentResponse, the same shape that session and booth questions use.
     */
    @POST("feed/comments")
    fun getFeedComments(@Body request: Request): Observable<CommonResponse<CommentResponse>>

    /**
     * Answers with a CommentResponse rather than a single comment.
     */
    @POST("feed/comment")
    fun addFeedComment(@Body request: Request): Observable<CommonResponse<CommentResponse>>

    /**
     * The post's likeCount and isLiked come back inside the whole FeedsItem.
     */
    @POST("feed/like")
    fun likeFeed(@Body request: Request): Observable<CommonResponse<FeedsItem>>

    /**
     * The created post comes back as a FeedsItem.
     */
    @POST("feed/create")
    fun createFeed(@Body request: Request): Observable<CommonResponse<FeedsItem>>

    /**
     * Reasons come back as a list of ReportReason.
     */
    @POST("feed/report/reasons")
    fun getReportReasons(@Body request: Request): Observable<CommonResponse<List<ReportReason>>>

    /**
     * The reply body is untyped.
     */
    @POST("feed/report")
    fun reportFeed(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Contests come back as a list of ContestListItem.
     */
    @POST("contest/list")
    fun getContests(@Body request: Request): Observable<CommonResponse<List<ContestListItem>>>

    /**
     * Entries come back in a ContestPage.
     */
    @POST("contest/entries")
    fun getContestEntries(@Body request: Request): Observable<CommonResponse<ContestPage>>

    /**
     * A Single with an untyped reply.
     */
    @POST("contest/entry")
    fun postContestEntry(@Body request: Request): Single<CommonResponse<Any>>

    /**
     * A Single with an untyped reply.
     */
    @POST("contest/response")
    fun postContestResponse(@Body request: Request): Single<CommonResponse<Any>>

    /**
     * Quiz questions arrive in the same ContestPage shape as contest entries.
     */
    @POST("contest/quiz")
    fun getQuizQuestions(@Body request: Request): Observable<CommonResponse<ContestPage>>

    /**
     * Each NotificationItem names its target type and id.
     */
    @POST("notification/list")
    fun getNotifications(@Body request: Request): Observable<CommonResponse<List<NotificationItem>>>

    /**
     * Meetings are parsed into ListSchedule, not the UserMeetingResponse that requestMeeting uses.
     */
    @POST("meeting/list")
    fun getUserMeetings(@Body request: Request): Observable<CommonResponse<List<ListSchedule>>>

    /**
     * A SELECT field carries its options; a DOCUMENT field's value is a file address.
     */
    @POST("profile/fields")
    fun getProfileFields(@Body request: Request): Observable<CommonResponse<List<UserProfileFieldsItem>>>

    /**
     * Answers with the saved fields in the same shape.
     */
    @POST("profile/save")
    fun saveProfile(@Body request: Request): Observable<CommonResponse<List<UserProfileFieldsItem>>>

    @POST("profile/sections")
    fun getProfileSections(@Body request: Request): Observable<CommonResponse<List<ProfileSection>>>

    /**
     * The section's address arrives in WebSettings.url.
     */
    @POST("profile/web-settings")
    fun getSectionWebSettings(@Body request: Request): Observable<CommonResponse<WebSettings>>

    /**
     * The invoice address arrives in TicketInvoiceResponse.invoiceUrl.
     */
    @POST("profile/ticket-invoice")
    fun getTicketInvoice(@Body request: Request): Observable<CommonResponse<TicketInvoiceResponse>>

    /**
     * Briefcase files are parsed into BriefcaseActionRequest, the same class whose fields describe
     * a briefcase action.
     */
    @POST("profile/briefcase")
    fun getBriefcaseFiles(@Body request: Request): Observable<CommonResponse<List<BriefcaseActionRequest>>>

    /**
     * One BriefcaseNoteResponse comes back, with its id and note.
     */
    @POST("briefcase/note")
    fun briefcaseNote(@Body request: Request): Observable<CommonResponse<BriefcaseNoteResponse>>

    /**
     * The download address arrives in BriefcaseFileDownloadResponse.url.
     */
    @POST("briefcase/download")
    fun downloadBriefcaseFile(@Body request: Request): Observable<CommonResponse<BriefcaseFileDownloadResponse>>

    /**
     * Industries, lookingFor and interests lists, plus profileFields.
     */
    @POST("onboarding/options")
    fun getOnboardingOptions(@Body request: Request): Observable<CommonResponse<OnboardingOptions>>

    /**
     * The reply is untyped.
     */
    @POST("onboarding/save")
    fun saveOnboarding(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Leads come back as a list of Lead.
     */
    @POST("lead/list")
    fun getLeads(@Body request: Request): Observable<CommonResponse<List<Lead>>>

    /**
     * Saving also answers with a list of Lead.
     */
    @POST("lead/save")
    fun saveLead(@Body request: Request): Observable<CommonResponse<List<Lead>>>

    /**
     * Open dates, each of which may carry its own list of times.
     */
    @POST("meeting/slots")
    fun getMeetingSlots(@Body request: Request): Observable<CommonResponse<List<MeetingDate>>>

    /**
     * Answers with a UserMeetingResponse, whose status field is named status, not meetingStatus.
     */
    @POST("meeting/request")
    fun requestMeeting(@Body request: Request): Observable<CommonResponse<UserMeetingResponse>>

    /**
     * Answers with a ListSchedule, like getUserMeetings.
     */
    @POST("meeting/respond")
    fun respondToMeeting(@Body request: Request): Observable<CommonResponse<ListSchedule>>

    /**
     * The reply is untyped.
     */
    @POST("contest/report")
    fun reportContest(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The reply lists nullable SignedUrl entries, so each must be checked before use.
     */
    @POST("upload/signed-url")
    fun getSignedUrl(@Body request: Request): Observable<CommonResponse<SignedUrlResponse>>

    /**
     * The reply is untyped.
     */
    @POST("chat/message/update")
    fun updateChatMessage(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Conversations come back as a list of ChatConversation.
     */
    @POST("chat/conversations")
    fun getConversations(@Body request: Request): Observable<CommonResponse<List<ChatConversation>>>

    /**
     * Messages arrive in a ChatPage.
     */
    @POST("chat/messages")
    fun getChatMessages(@Body request: Request): Observable<CommonResponse<ChatPage>>

    /**
     * The only call whose reply is a CommonArrayResponse instead of a CommonResponse.
     */
    @POST("chat/reaction")
    fun setReaction(@Body request: Request): Observable<CommonArrayResponse<SetReactionResponse>>

    /**
     * Users arrive in a UsersResponse.
     */
    @POST("chat/users")
    fun getChatUsers(@Body request: Request): Observable<CommonResponse<UsersResponse>>

    /**
     * The reply is untyped.
     */
    @POST("chat/delete")
    fun deleteMessage(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The sent message's result arrives as SendMessageResponse.
     */
    @POST("chat/send")
    fun sendMessage(@Body request: Request): Observable<CommonResponse<SendMessageResponse>>

    /**
     * The reply's nextPageToken pairs with PeopleRequest.pageToken.
     */
    @POST("people/list")
    fun getPeople(@Body request: Request): Observable<CommonResponse<PeoplePage>>

    /**
     * Categories come back as a list of SessionCategory, the agenda's tabs.
     */
    @POST("session/categories")
    fun getSessionCategories(@Body request: Request): Observable<CommonResponse<List<SessionCategory>>>

    /**
     * A SessionListPage with sessions, the event's days and totalPages.
     */
    @POST("session/list")
    fun getSessions(@Body request: Request): Observable<CommonResponse<SessionListPage>>

    /**
     * Wraps one AgendaInfo in SessionDetailResponse.
     */
    @POST("session/detail")
    fun getSessionDetail(@Body request: Request): Observable<CommonResponse<SessionDetailResponse>>

    /**
     * Each ResultsItem carries only an id, title and start time.
     */
    @POST("session/upcoming")
    fun getUpcomingSessions(@Body request: Request): Observable<CommonResponse<SessionResponse>>

    /**
     * The linked entity's id, name and meta.type arrive nested under linkItem.data.
     */
    @POST("tagging/entity-hover")
    fun getEntityHover(@Body request: Request): Observable<CommonResponse<EntityHoverResponse>>

    @POST("user/interaction")
    fun requestUrl(@Query("url") url: String, @Query("apiType") apiType: String): Single<CommonResponse<UserInteractionResponse>>

    /**
     * Session questions share the CommentResponse shape with feed comments.
     */
    @POST("session/qna/list")
    fun getSessionQuestions(@Body request: Request): Observable<CommonResponse<CommentResponse>>

    /**
     * An attendee's profile, parsed as Attendees.
     */
    @POST("people/profile")
    fun getAttendeeProfile(@Body request: Request): Observable<CommonResponse<Attendees>>

    /**
     * A speaker together with their sessions.
     */
    @POST("speaker/profile")
    fun getSpeakerProfile(@Body request: Request): Observable<CommonResponse<SpeakerProfile>>

    /**
     * Each ranking row carries rank, userId, name and points.
     */
    @POST("leaderboard/list")
    fun getLeaderboard(@Body request: Request): Observable<CommonResponse<LeaderBoardResponse>>

    /**
     * The reply is untyped.
     */
    @POST("leaderboard/points")
    fun getLeaderboardPoints(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Rooms come back as a list of RoomsItem.
     */
    @POST("room/list")
    fun getRooms(@Body request: Request): Observable<CommonResponse<List<RoomsItem>>>

    /**
     * isHost stays false when the reply omits it, because every JoinRoomResponse parameter has a
     * default.
     */
    @POST("room/join")
    fun joinRoom(@Body request: Request): Observable<CommonResponse<JoinRoomResponse>>

    /**
     * The reply is untyped.
     */
    @POST("room/leave")
    fun leaveRoom(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The reply is untyped.
     */
    @POST("room/end")
    fun endRoom(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Booth questions arrive in the same CommentResponse shape as session questions.
     */
    @POST("exhibitor/qna/list")
    fun getQuestions(@Body request: Request): Observable<CommonResponse<CommentResponse>>

    /**
     * The reply is untyped.
     */
    @POST("exhibitor/qna/ask")
    fun askQuestion(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The reply is untyped.
     */
    @POST("exhibitor/qna/delete")
    fun deleteQuestion(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The reply is untyped.
     */
    @POST("exhibitor/qna/answer")
    fun answerQuestion(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * Polls arrive with their options, vote counts and the user's votedOptionId.
     */
    @POST("exhibitor/poll/list")
    fun getPolls(@Body request: Request): Observable<CommonResponse<GetPollResponse>>

    /**
     * Answers with a single PollItem wrapped in SubmitVoteResponse.
     */
    @POST("exhibitor/poll/vote")
    fun votePoll(@Body request: Request): Observable<CommonResponse<SubmitVoteResponse>>

    /**
     * Categories arrive in an ExhibitorCategoryListResponse.
     */
    @POST("exhibitor/categories")
    fun getExhibitorCategories(@Body request: Request): Observable<CommonResponse<ExhibitorCategoryListResponse>>

    /**
     * Booths arrive as ExhibitorItem entries.
     */
    @POST("exhibitor/list")
    fun getExhibitors(@Body request: Request): Observable<CommonResponse<ExhibitorListResponse>>

    /**
     * Tags come back as a plain list of strings.
     */
    @POST("exhibitor/tags")
    fun getExhibitorTags(@Body request: Request): Observable<CommonResponse<ExhibitorTagListResponse>>

    /**
     * The profile arrives as an ExhibitorDetailResponse.
     */
    @POST("exhibitor/profile")
    fun getExhibitorProfile(@Body request: Request): Observable<CommonResponse<ExhibitorDetailResponse>>

    /**
     * The reply is an ExhibitorBookmarkResponse.
     */
    @POST("exhibitor/bookmark/add")
    fun addBookmark(@Body request: Request): Observable<CommonResponse<ExhibitorBookmarkResponse>>

    /**
     * The reply type has no fields.
     */
    @POST("exhibitor/bookmark/remove")
    fun removeBookmark(@Body request: Request): Observable<CommonResponse<ExhibitorRemoveBookmarkResponse>>

    /**
     * The reply is untyped.
     */
    @POST("exhibitor/rating")
    fun rateExhibitor(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * A page of members with totalPages and totalCount.
     */
    @POST("exhibitor/team")
    fun getTeamMembers(@Body request: Request): Observable<CommonResponse<ExhibitorTeamMemberResponse>>

    /**
     * A consent change answers with the full ExhibitorDetailResponse, like getExhibitorProfile.
     */
    @POST("exhibitor/consent")
    fun updateSponsorConsent(@Body request: Request): Observable<CommonResponse<ExhibitorDetailResponse>>

    /**
     * The reply is untyped.
     */
    @POST("briefcase/action")
    fun performBriefcaseAction(@Body request: Request): Observable<CommonResponse<Any>>

    /**
     * The only GET with no parameters; the reply is untyped.
     */
    @GET("user/timezones")
    fun getTimeZones(): Observable<CommonResponse<Any>>

    /**
     * The reply is parsed into SponsorAdAnalyticsRequest, the same shape as the tracked action.
     */
    @POST("sponsor-ad/track")
    fun trackSponsorAd(@Body request: Request): Observable<CommonResponse<SponsorAdAnalyticsRequest>>
}
