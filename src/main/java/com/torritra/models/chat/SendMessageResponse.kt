package com.torritra.models.chat

class SendMessageResponse
