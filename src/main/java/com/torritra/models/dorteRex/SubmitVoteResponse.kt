package com.torritra.models.dorteRex

class SubmitVoteResponse
