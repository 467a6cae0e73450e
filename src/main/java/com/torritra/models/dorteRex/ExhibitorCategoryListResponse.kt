package com.torritra.models.dorteRex

class ExhibitorCategoryListResponse
