/*
 * Keeps one Room database per logged-in user id, rebuilt on each init, and reports readiness
 * through one stored callback. init closes any earlier database, stores the callback and builds a
 * new one named after Login.uid with migrations for versions 1 to 5. It then queues a
 * search-history lookup on the disk executor. When Room creates or opens the file, complete passes
 * the event to whatever callback is stored at that moment.
 */
package com.pelvonor.chat.im.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.pelvonor.chat.im.IMManager
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.Migration1To2
import com.pelvonor.chat.im.Migration2To3
import com.pelvonor.chat.im.Migration3To4
import com.pelvonor.chat.im.Migration4To5
import com.pelvonor.chat.im.repository.SearchHistoryRepository
import com.pelvonor.chat.im.util.AppExecutors

class AppDBHelper {

    interface Callback {
        fun onComplete()
    }

    companion object {

        /**
         * Read by complete when Room fires, so a later init sends any pending notification to the
         * newer callback.
         */
        var callback: Callback? = null

        /**
         * Null until the first init; each init closes it and replaces it.
         */
        var appDatabase: AppDatabase? = null

        fun init(callback: Callback?) {
            // Closes the previous user's handle before the field is overwritten, so it is not left
            // open.
            appDatabase?.close()
            this.callback = callback
            appDatabase = buildDatabase()
            AppExecutors.diskIO().execute {
                SearchHistoryRepository.getInstance().loadByName("")
            }
        }

        private fun buildDatabase(): AppDatabase {
            // The file name carries the uid, so uid 42 gives "RoomDatabase_42" and each user keeps
            // a separate file.
            return Room.databaseBuilder(
                IMManager.context,
                AppDatabase::class.java, "RoomDatabase_" + Login.uid
            ).addMigrations(
                Migration1To2(),
                Migration2To3(),
                Migration3To4(),
                Migration4To5()
            )
                .addCallback(object : RoomDatabase.Callback() {
                    // Set once onCreate has reported completion
                    var hasOnCreateCallback: Boolean = false

                    // Called the first time the database is created, after all tables exist
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        complete()
                        // Set after complete so the onOpen that follows a fresh creation does not
                        // report a second time.
                        hasOnCreateCallback = true
                    }

                    // Called when the database is opened; reports completion unless onCreate already did
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        if (!hasOnCreateCallback) {
                            complete()
                        }
                    }
                })
                .build()
        }

        /**
         * Does nothing when no callback is stored.
         */
        internal fun complete() {
            callback?.onComplete()
        }
    }
}
