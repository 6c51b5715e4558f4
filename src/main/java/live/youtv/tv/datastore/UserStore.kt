/*
 * Persists one User as a Gson JSON string under a single preferences key. saveUser writes it
 * inside a suspend edit, and getUser parses the latest snapshot back. The store delegate lives in
 * the companion, so every UserStore instance shares one store file.
 */
package live.youtv.tv.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.youtv.tv.model.User

/**
 * Keeps the signed-in user as one JSON string, in the same way CustomStore keeps its values.
 */
class UserStore(
    private val context: Context,
) {
    companion object {
        /**
         * Declared once so all instances share one DataStore; two active DataStores on the same
         * file in one process is an error.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "userDataStore")

        private val user = stringPreferencesKey("user")
    }

    /**
     * Blocks the calling thread until the first snapshot is read; null when no user is stored.
     */
    fun getUser(): User? =
        runBlocking {
            // first() takes the current snapshot and stops collecting. A stored string that is not
            // valid JSON makes fromJson throw.
            context.dataStore.data.first()[user]?.let { Gson().fromJson(it, User::class.java) }
        }

    suspend fun saveUser(data: User) {
        context.dataStore.edit {
            // Replaces any earlier user as a whole; fields are never merged.
            it[user] = Gson().toJson(data)
        }
    }
}
