package repository

import com.torritra.models.common.CommonResponse
import com.torritra.models.dorteRex.ExhibitorTeamMemberResponse

class ExhibitorTeamMemberRepository {
    sealed class State {
        object Loading : State()
        class Loaded(@JvmField val response: CommonResponse<ExhibitorTeamMemberResponse>) : State()
        class Data(@JvmField val data: ExhibitorTeamMemberResponse?) : State()
        class Failure(@JvmField val throwable: Throwable) : State()
    }

    @JvmField
    val dao = ResponseCache<ExhibitorTeamMemberResponse>()
}
