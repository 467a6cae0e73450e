package app.sessionui;

import agenda.AgendaScreenInjector;

import browser.BrowserScreenInjector;

import callbacks.ActivityCallback;
import app.ui.callbacks.ContestNavigationInjector;
import app.ui.callbacks.FullVideoInjector;
import callbacks.ShareCallback;
import app.ui.callbacks.ViewAllNavigationInjector;
import app.ui.callbacks.WebViewInjector;

import directory.AttendeeDetailScreenInjector;
import directory.AttendeeListScreenInjector;

import expo.BoothScreenInjector;
import expo.BoothVideoScreenInjector;
import expo.ExpoHallScreenInjector;

import leaderboard.LeaderboardScreenInjector;

import listeners.SessionDetailScreenInjector;

import login.LoginScreenInjector;

import markers.ComponentMarker;

import media.ImageViewerScreenInjector;
import media.VideoPlayerScreenInjector;

import meetings.MeetingScreenInjector;

import messaging.ConversationListScreenInjector;
import messaging.ConversationScreenInjector;
import messaging.GroupConversationScreenInjector;

import networking.NetworkingScreenInjector;

import notifications.NotificationScreenInjector;

import onboarding.OnboardingScreenInjector;
import onboarding.ProfileSetupScreenInjector;

import posts.PostDetailScreenInjector;
import posts.PostListScreenInjector;

import settings.SettingsScreenInjector;

import speakers.SpeakerDetailScreenInjector;
import speakers.SpeakerListScreenInjector;

import splash.SplashScreenInjector;

import sponsors.SponsorScreenInjector;

/**
 * Abstract type that implements the activity-side interfaces together.
 */
public abstract class SessionDetailContract implements ActivityCallback, ContestNavigationInjector, FullVideoInjector, ViewAllNavigationInjector, WebViewInjector, ShareCallback, LoginScreenInjector, OnboardingScreenInjector, ProfileSetupScreenInjector, SplashScreenInjector, PostListScreenInjector, PostDetailScreenInjector,
        AttendeeListScreenInjector, AttendeeDetailScreenInjector, ConversationListScreenInjector, ConversationScreenInjector, GroupConversationScreenInjector, MeetingScreenInjector, ExpoHallScreenInjector, BoothScreenInjector, BoothVideoScreenInjector, NetworkingScreenInjector, AgendaScreenInjector, SpeakerListScreenInjector, SpeakerDetailScreenInjector, SponsorScreenInjector, NotificationScreenInjector, SessionDetailScreenInjector,
        SettingsScreenInjector, LeaderboardScreenInjector, ImageViewerScreenInjector, VideoPlayerScreenInjector, BrowserScreenInjector, entrypoints.ViewModelEntryPoints.ActivityEntry, viewcomponents.ViewComponentSupport.BuilderEntry, ComponentMarker {}
