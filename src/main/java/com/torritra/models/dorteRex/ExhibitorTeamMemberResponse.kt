package com.torritra.models.dorteRex

class ExhibitorTeamMemberResponse
