/*
 * Runs each backend operation from the UI by launching a coroutine on the IO dispatcher that
 * collects a use-case flow of Resource values. Each Success, Error or Loading emission is turned
 * into a state object with a loading flag and written to a StateFlow for that operation. A
 * matching one-shot UIEvent (hide loader, snackbar or show loader) is sent on a shared event flow.
 * Credit counts, purchase and delete all write the same credit state, so a screen watching it sees
 * whichever of these calls emitted last.
 */
package com.zenlalin.unmix_media.presentation.view_model

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlalin.unmix_media.domain.model.Fields
import com.zenlalin.unmix_media.domain.model.RegistrationResponse
import com.zenlalin.unmix_media.domain.model.SeparateFileResponse
import com.zenlalin.unmix_media.domain.model.SongListResponse
import com.zenlalin.unmix_media.domain.model.UnMixCreditsResponse
import com.zenlalin.unmix_media.domain.model.UploadFileData
import com.zenlalin.unmix_media.domain.model.UploadFileResponse
import com.zenlalin.unmix_media.domain.use_case.UnMixMediaUseCase
import com.zenlalin.unmix_media.presentation.state.SeparatedFileDataState
import com.zenlalin.unmix_media.presentation.state.SongListDataState
import com.zenlalin.unmix_media.presentation.state.UnMixDataState
import com.zenlalin.unmix_media.presentation.state.UnMixFileUploadDataState
import com.zenlalin.unmix_media.presentation.state.UnMixRegisterUserDataState
import com.zenlalin.unmix_media.utils.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Every public method starts a new coroutine and never cancels an earlier one, so calling the same
 * method twice runs two collections at once, and their emissions interleave into the same state
 * flow.
 */
class UnMixMediaViewModel(private val unMixMediaUseCase: UnMixMediaUseCase) : ViewModel() {


    /**
     * Carries one-shot UI commands; every variant holds a message, and a null Resource message is
     * replaced with a fixed fallback text before the event is built.
     */
    sealed class UIEvent {
        data class ShowSnackBar(val message: String) : UIEvent()
        data class ShowLoader(val message: String) : UIEvent()
        data class HideLoader(val message: String) : UIEvent()
    }

    /**
     * Created with no replay and no extra buffer, so an event emitted while nothing collects
     * eventFlow is dropped. While a collector is active, emit suspends until it takes the value,
     * which holds up the use-case collection behind it.
     */
    private val events = MutableSharedFlow<UIEvent>()
    val eventFlow: SharedFlow<UIEvent> = events.asSharedFlow()

    /**
     * Written by getUnMixCreditCounts, getPurchaseApi and deleteUploadedFile, so all three results
     * must carry UnMixCreditsResponse data or be null.
     */
    private val creditCountsState = MutableStateFlow(UnMixDataState())
    /**
     * Uses the same state type and mapper as credit counts, so checkUploadedFile results are cast
     * to UnMixCreditsResponse as well.
     */
    private val checkFileState = MutableStateFlow(UnMixDataState())
    private val songListState = MutableStateFlow(SongListDataState())
    private val registerUserState = MutableStateFlow(UnMixRegisterUserDataState())
    /**
     * Kept apart from uploadBucketState although both hold UnMixFileUploadDataState, so an upload
     * and a bucket upload can run together without overwriting each other's result.
     */
    private val uploadFileState = MutableStateFlow(UnMixFileUploadDataState())
    private val uploadBucketState = MutableStateFlow(UnMixFileUploadDataState())
    private val separatedFileState = MutableStateFlow(SeparatedFileDataState())

    val creditCountsFlow: StateFlow<UnMixDataState> = creditCountsState.asStateFlow()
    val uploadFileFlow: StateFlow<UnMixFileUploadDataState> = uploadFileState.asStateFlow()
    val uploadBucketFlow: StateFlow<UnMixFileUploadDataState> = uploadBucketState.asStateFlow()
    val songListFlow: StateFlow<SongListDataState> = songListState.asStateFlow()
    val checkFileFlow: StateFlow<UnMixDataState> = checkFileState.asStateFlow()
    val registerUserFlow: StateFlow<UnMixRegisterUserDataState> = registerUserState.asStateFlow()
    val separatedFileFlow: StateFlow<SeparatedFileDataState> = separatedFileState.asStateFlow()


    /**
     * On Success the HideLoader event is emitted before the state changes, while on Error the
     * state is set before the snackbar. A UI that reads the state in response to the event
     * therefore sees the old value on success and the new one on error.
     */
    fun registerUser(context: Context?, packageName: Int, email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.registerUser(context, packageName, email)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            registerUserState.value = toRegisterUserState(result, false)
                        }

                        is Resource.Error ->{
                            // Logs only the Error branch of registration; other branches are not
                            // logged.
                            Log.d("NO_NET", "view model ${result.message}")
                            registerUserState.value = toRegisterUserState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            // Loading is the only branch that sets loading to true, so the flag
                            // stays true until a Success or Error arrives from the same flow.
                            registerUserState.value = toRegisterUserState( result,true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * Maps each Resource into creditCountsState through toCreditsState; a null data field becomes
     * an empty UnMixCreditsResponse rather than null.
     */
    fun getUnMixCreditCounts(context: Context?, packId: Int, userId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.getUnMixCreditCounts(context, packId, userId)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            creditCountsState.value = toCreditsState(result, false)
                        }

                        is Resource.Error -> {
                            creditCountsState.value = toCreditsState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            creditCountsState.value = toCreditsState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * Collects getPlaylistByName but stores the result in creditCountsState. Any data that is not
     * an UnMixCreditsResponse makes the cast in toCreditsState throw, which ends this coroutine.
     */
    fun getPurchaseApi(context: Context?, packId: Int, userId: Int, credits: Int, packName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.getPlaylistByName(context, packId, userId, credits, packName)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            creditCountsState.value = toCreditsState(result, false)
                        }

                        is Resource.Error -> {
                            creditCountsState.value = toCreditsState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            creditCountsState.value = toCreditsState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * The loader text used when Loading has no message is "Loading...", unlike the "Show Loading"
     * fallback in the other methods.
     */
    fun getSeparationFile(context: Context?, packId: Int, userId: Int, fileId: Int, name: String, status: String) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.getSeparationFile(context, packId, userId, fileId, name, status)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            // toSeparatedFileState expects Success data to be a Pair of response
                            // and stem list, not a bare SeparateFileResponse.
                            separatedFileState.value = toSeparatedFileState(result, false)
                        }

                        is Resource.Error -> {
                            separatedFileState.value = toSeparatedFileState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            separatedFileState.value = toSeparatedFileState(result,true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Loading..."))
                        }
                    }
                }
        }
    }

    /**
     * Song list results go to their own flow; a null data field is stored as an empty
     * SongListResponse.
     */
    fun getSongListApi(context: Context?, packId: Int, userId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.getSongList(context, packId, userId)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            songListState.value = toSongListState(result, false)
                        }

                        is Resource.Error -> {
                            songListState.value = toSongListState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            songListState.value = toSongListState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * Writes to uploadBucketState only; the file part is passed to the use case unchanged, and no
     * state is written until the flow emits.
     */
    fun uploadFileOnBucket(context: Context?, fileData: Fields, file: MultipartBody.Part) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.uploadFileOnBucket(context, fileData, file)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            uploadBucketState.value = toUploadFileState(result, false)
                        }

                        is Resource.Error -> {
                            uploadBucketState.value = toUploadFileState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            uploadBucketState.value = toUploadFileState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * Logs success and loading for upload tracing but not errors. The result data stays nullable
     * because toUploadFileState has no fallback value.
     */
    fun uploadFile(context: Context?, fileData: UploadFileData) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.uploadFile(context, fileData)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            Log.d("ApiFetch_upload", "vm success")
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            uploadFileState.value = toUploadFileState(result, false)
                        }

                        is Resource.Error -> {
                            uploadFileState.value = toUploadFileState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            Log.d("ApiFetch_upload", "vm loading")
                            uploadFileState.value = toUploadFileState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }


    /**
     * Polls a single file by fileId; the response shares UnMixDataState with credits, so a
     * non-credits payload throws in the cast.
     */
    fun checkUploadedFile(context: Context?, packId: Int, userId: Int, fileId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.checkUploadedFile(context, packId, userId, fileId)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            checkFileState.value = toCreditsState(result, false)
                        }

                        is Resource.Error -> {
                            checkFileState.value = toCreditsState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            checkFileState.value = toCreditsState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }

    /**
     * The safe call means nothing runs if the use case returns no flow, and no loader or snackbar
     * events are sent either way.
     */
    fun downloadMp3File(context: Context?, url: String, outfilePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The download results are collected but not forwarded to any state.
            unMixMediaUseCase.downloadFile(context, url, outfilePath)?.collect { }
        }
    }

    /**
     * Deletion results overwrite creditCountsState, so a screen showing credit counts gets the
     * delete response data, or an empty UnMixCreditsResponse when data is null.
     */
    fun deleteUploadedFile(context: Context?, fileId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            unMixMediaUseCase.deleteUploadedFile(context, fileId)
                .collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            events.emit(UIEvent.HideLoader(result.message ?: "Hide Loading"))
                            creditCountsState.value = toCreditsState(result, false)
                        }

                        is Resource.Error -> {
                            creditCountsState.value = toCreditsState(result, false)
                            events.emit(UIEvent.ShowSnackBar(result.message ?: "Unknown error"))
                        }

                        is Resource.Loading -> {
                            creditCountsState.value = toCreditsState(result, true)
                            events.emit(UIEvent.ShowLoader(result.message ?: "Show Loading"))
                        }
                    }
                }
        }
    }


    /** Helper Functions **/
    private fun toCreditsState(
        result: Resource<*>,
        status: Boolean
    ) = UnMixDataState(
        result.data as UnMixCreditsResponse? ?: UnMixCreditsResponse(),
        status
    )

    /**
     * A null data field gives a fresh SongListResponse(). Data of another type throws
     * ClassCastException inside the collector, ending that method's coroutine.
     */
    private fun toSongListState(
        result: Resource<*>,
        status: Boolean
    ) = SongListDataState(
        result.data as SongListResponse? ?: SongListResponse(),
        status
    )

    /**
     * The status argument only sets the loading flag; the pair is cast the same way for Success,
     * Error and Loading.
     */
    private fun toSeparatedFileState(
        result: Resource<*>,
        status: Boolean
    ): SeparatedFileDataState {
        // Data is read as a Pair whose first item is a SeparateFileResponse and whose second is a
        // List<String> of stem URLs. A null Pair gives an empty SeparateFileResponse and a null list. A value
        // of any other type in either slot makes a cast throw ClassCastException inside the
        // collector.
        val pair = result.data as Pair<*, *>?
        return SeparatedFileDataState(
            pair?.first as SeparateFileResponse?
                ?: SeparateFileResponse(emptyList()),
            pair?.second as List<String>?,
            status
        )
    }

    /**
     * A null data field becomes RegistrationResponse(0, "", 0), so observers always receive a
     * non-null response even while loading or after an error.
     */
    private fun toRegisterUserState(
        result: Resource<*>,
        status: Boolean
    ) = UnMixRegisterUserDataState(
        data = result.data as RegistrationResponse? ?: RegistrationResponse(0, "", 0),
        loading = status
    )

    /**
     * Unlike the other mappers, this one keeps null data as null, so collectors of uploadFileFlow
     * and uploadBucketFlow must handle a missing response.
     */
    private fun toUploadFileState(
        result: Resource<*>,
        status: Boolean
    ) = UnMixFileUploadDataState(data = result.data as UploadFileResponse?, loading = status)
}
