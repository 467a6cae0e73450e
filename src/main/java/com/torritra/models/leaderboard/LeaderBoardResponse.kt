package com.torritra.models.leaderboard

class LeaderBoardResponse
