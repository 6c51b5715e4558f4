/*
 * Keeps the user's custom source, its API base URL, one playlist per custom id, a JSON map of
 * channel settings, and a start channel group and start channel in one Preferences DataStore. Each
 * writer is a suspend function that runs one edit transaction. The plain getters block the calling
 * thread with runBlocking, read one snapshot with first(), and turn any exception into null.
 * Clearing writes "" instead of removing keys, and readers turn "" into empty or zero values.
 */
package live.youtv.tv.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import live.youtv.tv.model.Channel
import live.youtv.tv.model.ChannelGroup
import live.youtv.tv.model.CustomList

class CustomStore (
    private val context: Context,
) {
    companion object {
        /**
         * The delegate keeps one DataStore per process for this file name, so every CustomStore
         * instance reads and writes the same data.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "customDataStore")

        private val customId = stringPreferencesKey("customId")
        private val customName = stringPreferencesKey("customName")
        private val apiCustom = stringPreferencesKey("apiCustom")
        private val channelCustom = stringPreferencesKey("channelCustom")

        private val channelGroupStart = stringPreferencesKey("channelGroupStart")
        private val channelGroupStartId = stringPreferencesKey("channelGroupStartId")
        private val channelStartUrl = stringPreferencesKey("channelStartUrl")
        private val channelStartName = stringPreferencesKey("channelStartName")
    }

    /**
     * Emits "" until an API URL is saved, then emits again after each edit.
     */
    val getApiCustom: Flow<String> = context.dataStore.data.map { it[apiCustom] ?: "" }
    fun getCustom(): CustomList? =
        runBlocking {
            try {
                val preferences = context.dataStore.data.first()
                // An unset id gives a null id. After removeCustom the id is "", and "".toInt()
                // throws, so the catch returns null rather than a list with an empty name.
                return@runBlocking CustomList(
                    preferences[customId]?.toInt(),
                    preferences[customName] ?: ""
                )
            } catch (e: Exception) {
                return@runBlocking null
            }
        }

    suspend fun saveCustom(custom: CustomList) {
        context.dataStore.edit {
            it[customId] = custom.customId.toString()
            it[customName] = custom.customName.toString()
        }
    }

    suspend fun removeCustom() {
        context.dataStore.edit {
            it[customId] = ""
            it[customName] = ""
        }
    }

    suspend fun saveApiCustom(baseUrl: String?) {
        context.dataStore.edit {
            it[apiCustom] = baseUrl ?: ""
        }
    }

    /**
     * The custom's VOD playlist, as its custom API answers it; "" when none is stored.
     */
    suspend fun getCustomDataById(customId: Int): String =
        context.dataStore.data.first()[stringPreferencesKey("customData$customId")] ?: ""

    /**
     * The key is built from the id, e.g. id 7 uses "customData7". Saving again replaces that
     * playlist and leaves other ids untouched.
     */
    suspend fun saveCustomData(customId: Int, playlist: String) {
        context.dataStore.edit {
            it[stringPreferencesKey("customData$customId")] = playlist
        }
    }

    suspend fun saveChannelSetting(map: MutableMap<String, String>) {
        // Serializing happens before the edit so the transaction only stores a string. The whole
        // stored map is replaced, not merged.
        val valueJson = Gson().toJson(map)
        context.dataStore.edit {
            it[channelCustom] = valueJson
        }
    }

    suspend fun getChannelSetting(): Map<String, String> {
        // If no settings were ever saved, "{}" is parsed instead, which yields an empty map.
        var jsonObject = context.dataStore.data.first()[channelCustom]
        if(jsonObject == null) jsonObject = "{}"

        return Gson().fromJson(jsonObject, HashMap<String, String>().javaClass)
    }

    suspend fun saveChannelGroupStart(channelGroup: ChannelGroup) {
        context.dataStore.edit {
            // Only the name and id are stored. The category is not kept, which is why
            // getChannelGroupStart rebuilds it as 0.
            it[channelGroupStart] = channelGroup.channelGroupName.toString()
            it[channelGroupStartId] = channelGroup.channelGroupID.toString()
        }
    }

    fun getChannelGroupStart(): ChannelGroup? =
        runBlocking {
            try {
                val preferences = context.dataStore.data.first()
                // The name and the id are kept; the category is always rebuilt as 0. An unset name
                // reads as "", an unset or cleared id as 0.
                return@runBlocking ChannelGroup(
                    preferences[channelGroupStartId]?.toIntOrNull() ?: 0,
                    preferences[channelGroupStart] ?: "",
                    0
                )
            } catch (e: Exception) {
                return@runBlocking null
            }
        }

    suspend fun saveChannelStart(channel: Channel) {
        context.dataStore.edit {
            it[channelStartName] = channel.channelName.toString()
            it[channelStartUrl] = channel.url.toString()
        }
    }

    /**
     * Any unset field reads as "", so null is returned only when reading the store throws.
     */
    fun getChannelStart(): Channel? =
        runBlocking {
            try {
                val preferences = context.dataStore.data.first()
                return@runBlocking Channel(
                    channelName = preferences[channelStartName] ?: "",
                    url = preferences[channelStartUrl] ?: ""
                )
            } catch (e: Exception) {
                return@runBlocking null
            }
        }


    /**
     * Clears both the start group and the start channel. Afterwards the getters return an empty
     * name, id 0 and an empty URL rather than null.
     */
    suspend fun removeChannelStart() {
        context.dataStore.edit {
            it[channelGroupStart] = ""
            it[channelGroupStartId] = ""
            it[channelStartUrl] = ""
            it[channelStartName] = ""
        }
    }
}
