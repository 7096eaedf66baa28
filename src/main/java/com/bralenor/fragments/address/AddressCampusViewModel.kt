/*
 * Fetches region, site and building lists from the store presentation manager and publishes each
 * one through its own LiveData. Each loader starts a coroutine on bgViewModelScope, and postValue
 * lets the result be set from whatever thread that coroutine runs on. Sites are requested for a
 * given Region and buildings for a given Site.
 */
package com.bralenor.fragments.address

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.store_presentation.Region
import com.bralenor.ecommerce.order.models.store_presentation.Site
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddressCampusViewModel : BaseViewModel() {

    private val _regions = MutableLiveData<List<Region>>()
    val regions: LiveData<List<Region>> = _regions

    private val _sites = MutableLiveData<List<Site>>()
    val sites: LiveData<List<Site>> = _sites


    /**
     * The element type is left as a star projection, so observers must cast the elements
     * themselves.
     */
    private val _building = MutableLiveData<List<*>>()
    val building: LiveData<List<*>> = _building

    /**
     * The returned Job lets the caller cancel or wait for this load, which runs independently of
     * the other two.
     */
    fun loadBuildings(mSession: MobileAppSession, site: Site): Job {
        return bgViewModelScope.launch {
            val data =
                DominosSDK.getManagerFactory().getStorePresentationManager(mSession).getBuildings(site)
            _building.postValue(data)
        }
    }


    fun loadRegions(mSession: MobileAppSession): Job {
        return bgViewModelScope.launch {
            val data =
                DominosSDK.getManagerFactory().getStorePresentationManager(mSession).getRegions()
            _regions.postValue(data)
        }
    }

    fun loadSites(mSession: MobileAppSession, region: Region): Job {
        return bgViewModelScope.launch {
            val data = DominosSDK.getManagerFactory().getStorePresentationManager(mSession)
                .getSites(region)
            _sites.postValue(data)
        }
    }
}
