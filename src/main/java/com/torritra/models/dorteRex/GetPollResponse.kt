package com.torritra.models.dorteRex

class GetPollResponse
