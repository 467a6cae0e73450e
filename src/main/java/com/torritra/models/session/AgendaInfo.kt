package com.torritra.models.session

import java.io.Serializable

/** A session of the agenda; cepEligibilityData is set for sessions that give CEP credits. */
class AgendaInfo(var agendaId: Int? = null, var title: String? = null, var cepEligibilityData: CepEligibilityData? = null) : Serializable

class CepEligibilityData(var credits: String? = null, var description: String? = null) : Serializable
