package com.torritra.models.joinroom

class JoinRoomResponse
