/*
 * Stores and reads search-history entries through a DAO from AppDBHelper's database, stamping each
 * insert with the current time. add and deleteAll run on the disk executor, but loadByName runs on
 * the caller's thread. loadAll maps entity lists to SearchHistory models through a
 * MediatorLiveData that follows the DAO's LiveData. One shared instance is reached through
 * getInstance.
 */
package com.pelvonor.chat.im.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelvonor.chat.db.models.SearchHistory
import com.pelvonor.chat.im.db.AppDBHelper
import com.pelvonor.chat.im.db.dao.SearchHistoryDao
import com.pelvonor.chat.im.db.entity.SearchHistoryEntity
import com.pelvonor.chat.im.util.AppExecutors

class SearchHistoryRepository {

    /**
     * The getter reads appDatabase on every access, and the !! throws if the database has not been
     * set up yet.
     */
    private val searchHistoryDao: SearchHistoryDao
        get() = AppDBHelper.appDatabase!!.searchHistoryDao

    fun add(name: String) {
        AppExecutors.diskIO().execute {
            searchHistoryDao.insert(SearchHistoryEntity(name, System.currentTimeMillis()))
        }
    }

    fun loadByName(sName: String): List<SearchHistoryEntity> {
        return searchHistoryDao.loadByName(sName)
    }

    fun loadAll(): LiveData<List<SearchHistory>> {
        return transform(searchHistoryDao.loadAllLiveData())
    }

    private fun transform(dbSource: LiveData<List<SearchHistoryEntity>>): LiveData<List<SearchHistory>> {
        val data = MediatorLiveData<List<SearchHistory>>()

        data.addSource(dbSource) { list ->
            data.value = list.map {
                val history = SearchHistory()
                history.name = it.name
                history.time = it.time
                history
            }
        }

        return data
    }

    fun deleteAll() {
        AppExecutors.diskIO().execute {
            // Loads every stored entity and passes them as varargs to deleteAll, both on the disk
            // thread; an empty table gives an empty vararg.
            searchHistoryDao.deleteAll(*searchHistoryDao.loadAll().toTypedArray())
        }
    }

    /**
     * The holder creates the single instance lazily, the first time getInstance is called.
     */
    private object SingleHolder {
        val mInstance = SearchHistoryRepository()
    }

    companion object {
        fun getInstance(): SearchHistoryRepository = SingleHolder.mInstance
    }
}
