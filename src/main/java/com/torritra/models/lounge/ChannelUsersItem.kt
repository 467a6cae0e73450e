package com.torritra.models.lounge

/** A user of a lounge channel, as UserSelectionListener hands it on (the channel's user list is not part of this app). */
class ChannelUsersItem
