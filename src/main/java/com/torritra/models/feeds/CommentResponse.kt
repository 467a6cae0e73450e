package com.torritra.models.feeds

/** Comments, or a booth's questions with their answers. */
class CommentResponse(var comments: List<CommentsItem>? = null)
