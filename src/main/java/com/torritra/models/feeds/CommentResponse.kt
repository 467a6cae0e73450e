package com.torritra.models.feeds

class CommentResponse
