package com.torritra.models.dorteRex

class ExhibitorTagListResponse
