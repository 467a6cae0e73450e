package com.torritra.models.chat

class UsersResponse
