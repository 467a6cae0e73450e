package com.torritra.models.dorteRex

class ExhibitorListResponse
