/*
 * Builds and caches the navigation model for two modes, business and regular, and turns a chosen
 * item into a screen launch, session start, SSO launch or external intent. Each call reads
 * DataContainerManager's isBusinessMode to pick the mode. The orderedItems getter fills the
 * registries. On its first access for a mode it keeps the configured items that pass their feature
 * checks, stores widgets, picks the tab bar items, then expands pages and menu groups into the id
 * index that findItem searches. getItemById, getCachedPageItems, findNavigationItem and findItem
 * read those registries, so they find nothing for a mode until orderedItems has run for it.
 * navigateToItem maps an item to a StaticNavigationItem and branches per destination, handing
 * plain Intents to startIntent.
 */
package com.banking.bankinglibrary.navigation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.activity.n_2
import androidx.appcompat.app.t_2
import androidx.appcompat.widget.j_2
import androidx.core.view.w0_2
import c0.b_2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.activities.BillPayActivity
import com.banking.bankinglibrary.activities.FiservZelleActivity
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.JackHenryZelleActivity
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.LocationActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.P2PActivity
import com.banking.bankinglibrary.activities.PRListActivity
import com.banking.bankinglibrary.activities.RDCCheckDepositActivity
import com.banking.bankinglibrary.activities.RDCGetStartedActivity
import com.banking.bankinglibrary.activities.RDCNoCameraActivity
import com.banking.bankinglibrary.activities.ReceiptsActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.activities.UserAccessActivity
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DeeplinkDialogEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.LabelModel
import com.di.mobilesdk.exceptions.DIException
import datastore.DataContainerManager
import helpers.AppFeatures
import app.auth.ErrorHandler
import helpers.PermissionHelper
import helpers.ShutOffHelper
import logging.Logger
import routing.RouterProvider
import session.SessionManager
import sso.SsoState
import sso.SsoUtils
import tracking.AnalyticsTracker
import java.util.UUID

object NavigationManager {

    /**
     * Maps the lowercased id to each STANDARD static item whose enum name does not contain "BMA".
     * An id of "AbC" is stored under "abc", so callers must lowercase their key before the lookup.
     */
    val standardDeeplinkNavigationItems by lazy {
        StaticNavigationItem.values()
            .filter {
                it.type == Item.Type.STANDARD && !it.name.contains("BMA")
            }.associateBy {
                it.id.lowercase()
            }
    }

    /**
     * Regular-mode registry of items that passed populateEnabledItems, keyed by item id in
     * configuration order. clearCaches leaves it intact.
     */
    private val navigationItems = linkedMapOf<String, Item>()
    /**
     * Business-mode counterpart of navigationItems, emptied by clearCaches so the next business
     * build refills it.
     */
    private val bmaNavigationItems = linkedMapOf<String, Item>()
    /**
     * Id index of everything reachable from the regular tab bar: the tab items plus the expanded
     * children of pages and menu groups. orderedItems replaces it with a new map on each build,
     * and findItem searches its values by featureId.
     */
    private var itemsById = linkedMapOf<String, Item>()
    private var bmaItemsById = linkedMapOf<String, Item>()

    /**
     * Searched by featureId, ignoring case, through findSecondaryByFeature, whatever the current
     * mode.
     */
    var secondaryItems = linkedMapOf<String, Item>()
    var bmaSecondaryItems = linkedMapOf<String, Item>()


    /**
     * Regular-mode page children. getCachedPageItems fills it only while it is empty, so after the
     * first fill it returns this same list whichever page is passed.
     */
    var pageItems = ArrayList<Item>()
    var bmaPageItems = ArrayList<Item>()


    /**
     * Regular tab bar items in tabBarItemIdList order. orderedItems treats a non-empty list as the
     * sign that this mode's caches are already built.
     */
    private val tabBarItems = ArrayList<Item>()
    private val bmaTabBarItems = ArrayList<Item>()

    /**
     * Regular widgets by widget id, read by resolvePageWidgets when page children are collected.
     */
    private val widgets = linkedMapOf<String, Widget>()
    private val bmaWidgets = linkedMapOf<String, Widget>()


    /**
     * Lookup of static items by exact, case-sensitive id. navigateToItem uses it to map a
     * featureId or a type value to a destination.
     */
    private val staticItemsById = HashMap<String, StaticNavigationItem>()

    init {
        StaticNavigationItem.values().forEach {
            staticItemsById[it.id] = it
        }
    }

    // Function to create utility links
    fun createUtilityItem(
        type: String?,
        ssoLabels: LabelModel?,
        labelString: String?,
        url: String?,
        id: String?,
        androidAppId: String?,
        ssoEnabled: Boolean?
    ): Item? {
        // Returns null when type is null or unmatched, or when a field its type needs is null or
        // empty; these failures are only logged. STANDARD needs url. SSO needs ssoEnabled, a
        // locale from ssoLabels, a label and url. PUBLIC and CUSTOM need a label and url. APPLINK
        // needs androidAppId and url.
        var item: Item? = null
        var label = ""
        var supportedLocale: String? = null
        // A null id gets a random UUID, so every created item has a featureId. An empty id stays
        // empty and then fails every branch's check.
        var featureId = id ?: UUID.randomUUID().toString()

        // type is compared with each Item.Type's value string. A null type skips the whole when,
        // so item stays null.
        type?.let {
            when {
                //To add standard utility link
                it == Item.Type.STANDARD.value -> {
                    if (url.isNullOrEmpty() || featureId.isEmpty()) {
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() Unable to create STANDARD Utility link Navigation Item")
                    } else {
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() for STANDARD")
                        // A STANDARD link does not require a label; a null labelString becomes an
                        // empty label.
                        label = labelString ?: ""
                        item = StandardItem(label, null, url, featureId, Item.Type.STANDARD)
                    }
                }

                //To add SSO utility link
                it == Item.Type.SSO.value -> {
                    // The locale comes only from ssoLabels. A null ssoLabels leaves
                    // supportedLocale null, and the check below then rejects the item.
                    ssoLabels?.let {
                        supportedLocale = ssoLabels.getSupportedLocale()
                    }
                    if(ssoEnabled == null || supportedLocale.isNullOrEmpty() || labelString.isNullOrEmpty() || url.isNullOrEmpty() || featureId.isEmpty()){
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() Unable to create SSO Utility link Navigation Item")
                    }else{
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() for SSO")
                        val ssoItem = SSOItem(labelString, null, null, ssoEnabled, url, featureId, Item.Type.SSO)
                        // The label model is attached after construction rather than passed to the
                        // constructor.
                        ssoItem.label = ssoLabels
                        item = ssoItem
                    }
                }

                //To create public link
                it == Item.Type.PUBLIC.value ->{
                    if(labelString.isNullOrEmpty() || url.isNullOrEmpty() || featureId.isEmpty()){
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() Unable to create PUBLIC Utility link Navigation Item")
                    }else{
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() for Public Link")
                        item = PublicItem(labelString, url, featureId, Item.Type.PUBLIC)
                    }
                }

                //To create custom link
                it == Item.Type.CUSTOM.value ->{
                    if(labelString.isNullOrEmpty() || url.isNullOrEmpty() || featureId.isEmpty()){
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() Unable to create CUSTOM Utility link Navigation Item")
                    }else{
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                        item = CustomItem(labelString, url, featureId, Item.Type.CUSTOM)
                    }
                }

                //To create App Link
                it == Item.Type.APPLINK.value ->{
                    if(androidAppId.isNullOrEmpty() || url.isNullOrEmpty() || featureId.isEmpty()){
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() Unable to create APPLINK Utility link Navigation Item")
                    }else{
                        Logger.debug("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                        // AppLinkItem takes androidAppId in place of a label, so no label string
                        // is required for this type.
                        item = AppLinkItem(androidAppId, url, featureId, Item.Type.APPLINK)
                    }
                }

                else -> {
                    Logger.debug("mapUtilityItemFromAccountsToNavigationItem() No match found, Item is of type $type")
                }
            }
        }
        return item
    }

    /**
     * Resets only the business-mode tab bar, widgets, registries and page children, so the next
     * business-mode orderedItems access rebuilds them. Regular-mode caches and both secondary maps
     * keep their contents.
     */
    fun clearCaches() {
        bmaTabBarItems.clear()
        bmaWidgets.clear()
        bmaNavigationItems.clear()
        bmaItemsById.clear()
        bmaPageItems.clear()
    }

    /**
     * Returns the current mode's page children, collecting them only when the cache is empty. A
     * page whose widgets resolve to no items leaves the cache empty, so it is collected again on
     * every call.
     */
    fun getCachedPageItems(page: PageItem): ArrayList<Item> {
        return if (DataContainerManager.getInstance().isBusinessMode) {
            if (bmaPageItems.isEmpty()) {
                bmaPageItems = collectPageItems(page)
            }
            bmaPageItems
        } else {
            if (pageItems.isEmpty()) {
                pageItems = collectPageItems(page)
            }
            pageItems
        }
    }

    /**
     * Collects item ids from the page's NAVIGATION_LIST and QUICK_ACTION_BAR widgets in widget
     * order and resolves them through the current mode's registry. Each MENU_GROUP's children are
     * inserted right after the group, one level deep. A page with no widget ids yields an empty
     * list.
     */
    private fun collectPageItems(page: PageItem): ArrayList<Item> {
        val result = ArrayList<Item>()
        val pageWidgets = resolvePageWidgets(page) ?: return result
        val itemIds = ArrayList<String>()
        for (widget in pageWidgets) {
            val ids = when (widget.type) {
                // The cast relies on widget.type naming the matching widget class; other widget
                // types add no ids.
                Widget.Type.NAVIGATION_LIST.value -> (widget as NavigationListWidget).itemIds
                Widget.Type.QUICK_ACTION_BAR.value -> (widget as QuickActionBarWidget).itemIds
                else -> emptyList()
            }
            itemIds.addAll(ids)
        }
        // Ids missing from the registry, such as items disabled in populateEnabledItems, are
        // dropped; duplicate ids are kept.
        val items = resolveItems(itemIds)
        for (item in items) {
            result.add(item)
            if (item.type == Item.Type.MENU_GROUP) {
                result.addAll(resolveItems((item as SectionItem).itemIds))
            }
        }
        return result
    }

    /**
     * Fills result with the registry items for ids, in id order. result is cleared first so a
     * rebuild does not append a second copy. Unknown ids are skipped, and a null registry leaves
     * result empty.
     */
    private fun fillItemsFromIds(
        ids: List<String>,
        registry: LinkedHashMap<String, Item>?,
        result: ArrayList<Item>
    ) {
        result.clear()
        for (id in ids) {
            registry?.get(id)?.let(result::add)
        }
    }

    /**
     * Decides per item whether it is shown, sets notification counters on enabled items, and
     * stores them in target keyed by item id. A repeated id replaces the value but keeps the first
     * position, because re-putting a key does not change LinkedHashMap order.
     */
    private fun populateEnabledItems(
        sourceItems: List<Item>,
        target: LinkedHashMap<String, Item>?
    ) {
        for (source in sourceItems) {
            var enabled = true
            when (source.type) {
                Item.Type.STANDARD -> {
                    // STANDARD items are gated by a feature flag chosen by featureId. A featureId
                    // not listed here stays enabled.
                    enabled = when (source.featureId) {
                        StaticNavigationItem.TRANSFERS.id -> Utils.isTransfersIfsEnabled()
                        StaticNavigationItem.BILLPAY.id -> Utils.getBooleanResource(R.bool.bill_pay_enabled)
                        // For example, with deposit_enabled true, a limited device without a
                        // camera hides RDC. A device that is not limited shows RDC whether or not
                        // it has a camera.
                        StaticNavigationItem.RDC.id -> {
                            Utils.getBooleanResource(R.bool.deposit_enabled)
                                    && (!AppFeatures.isLimitedDevice() || AppFeatures.hasCamera())
                        }
                        StaticNavigationItem.P2P.id -> Utils.isP2pIfsEnabled()
                        StaticNavigationItem.GLIA_CHAT.id -> Utils.isGliaIfsEnabled()
                        StaticNavigationItem.GLIA_VOICE.id -> Utils.isGliaIfsEnabled()
                        StaticNavigationItem.GLIA_VIDEO.id -> Utils.isGliaIfsEnabled()
                        StaticNavigationItem.GLIA_NAV.id -> Utils.isGliaIfsEnabled()
                        StaticNavigationItem.REWARDS.id -> Utils.isPRIfsEnabled()
                        StaticNavigationItem.MOBILE_CASH.id -> Utils.isMobileCashIfsEnabled()
                        StaticNavigationItem.LOCATIONS.id -> Utils.isLocationIsEnabled()
                        StaticNavigationItem.MARKETING_FEED.id -> Utils.isMarketingFeedIfsEnabled()
                        StaticNavigationItem.RECEIPTS.id -> Utils.isReceiptIfsEnabled()
                        StaticNavigationItem.JHAZELLE.id -> Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled)
                        StaticNavigationItem.FISERVZELLE.id -> Utils.getBooleanResource(R.bool.fiserv_zelle_enabled)
                        StaticNavigationItem.ONDOT.id -> {
                            var isOnDotEnabled = false
                            try {
                                isOnDotEnabled = Utils.getBooleanResource(R.bool.card_hub_enabled)
                            } catch (e: Exception) {
                                // An unreadable flag leaves the card hub disabled
                            }
                            // The card hub also needs a device that is not limited, unlike the
                            // navigateToItem ONDOT branch, which checks only the flag.
                            isOnDotEnabled && !AppFeatures.isLimitedDevice()
                        }
                        StaticNavigationItem.NYDIG.id -> Utils.getBooleanResource(R.bool.nydig_enabled)
                        else -> true
                    }
                }

                // Items of types other than STANDARD and SSO keep enabled = true.
                Item.Type.SSO -> {
                    val ssoItem = source as SSOItem
                    // The url is normalized by Utils.getUri and then parsed again to read
                    // externAppCode. A url without that parameter gives null, and the item stays
                    // enabled.
                    val queryParameter = Uri.parse(Utils.getUri(ssoItem.url).toString())
                        .getQueryParameter("externAppCode")
                    // Tap-to-pay SSO links are not shown in the navigation
                    enabled = !(!TextUtils.isEmpty(queryParameter)
                            && queryParameter.equals("BBTapPaySSO.Link", ignoreCase = true))
                }

                else -> {}
            }
            // Counters are set only on items that will be stored, and before they are put in
            // target.
            if (enabled) {
                when (source.featureId) {
                    // The rewards counter is refreshed only while the rewards feature is enabled;
                    // otherwise its previous value stays.
                    StaticNavigationItem.REWARDS.id -> {
                        if (Utils.isPRIfsEnabled()) {
                            source.notificationCounter =
                                if (!androidx.window.core.a_2.e) 0 else androidx.window.core.a_2.D()
                        }
                    }
                    StaticNavigationItem.BMA_APPROVAL.id -> {
                        val container = DataContainerManager.getInstance().approvalCountContainer
                        if (container != null) {
                            val approvalsTotalCount = container.approvalsTotalCount
                            // The count string goes through Utils.stringToInt, and a null count
                            // gives 0. A null container leaves the counter unchanged.
                            source.notificationCounter =
                                if (approvalsTotalCount != null) Utils.stringToInt(approvalsTotalCount) else 0
                        }
                    }
                }
                // Keyed by id, although most lookups in this object match on featureId.
                target?.put(source.id, source)
            }
        }
    }

    /**
     * A null source or target does nothing, and a widget with a repeated id replaces the earlier
     * one.
     */
    private fun putWidgets(source: List<Widget>?, target: LinkedHashMap<String, Widget>?) {
        source?.forEach { target?.put(it.id, it) }
    }

    /**
     * Settings and messages ids, in either mode and in any case, go straight to
     * findNavigationItem. Other ids are matched against featureId in the tab bar index, business
     * index first. A miss there returns null without searching the full registry.
     */
    fun findItem(id: String): Item? {
        if (!id.equals(StaticNavigationItem.MESSAGES.id, ignoreCase = true)
            && !id.equals(StaticNavigationItem.BMA_MESSAGES.id, ignoreCase = true)
            && !id.equals(StaticNavigationItem.SETTINGS.id, ignoreCase = true)
            && !id.equals(StaticNavigationItem.BMA_SETTINGS.id, ignoreCase = true)
        ) {
            val config = n_2.v(QuickLinksConfiguration::class.java) as QuickLinksConfiguration
            // contains is case-sensitive, unlike the featureId comparisons, which ignore case.
            val hiddenFeatures = config.hiddenFeatures
            // Hidden features are looked up among all navigation items instead
            if (hiddenFeatures.isNullOrEmpty() || !hiddenFeatures.contains(id)) {
                val item = if (DataContainerManager.getInstance().isBusinessMode) bmaItemsById.findByFeatureId(id) else null
                // In business mode a miss in bmaItemsById falls back to the regular index, so a
                // regular item can be returned there.
                return item ?: itemsById.findByFeatureId(id)
            }
        }
        return findNavigationItem(id)
    }

    /**
     * Searches the full enabled registry by featureId. In business mode it tries the business
     * registry first and then falls back to the regular one.
     */
    fun findNavigationItem(id: String): Item? {
        val item = if (DataContainerManager.getInstance().isBusinessMode) bmaNavigationItems.findByFeatureId(id) else null
        return item ?: navigationItems.findByFeatureId(id)
    }

    /**
     * Returns the first value, in insertion order, whose featureId equals the argument ignoring
     * case. A null map gives null. A null argument matches only an item whose featureId is also
     * null.
     */
    private fun LinkedHashMap<String, Item>?.findByFeatureId(featureId: String?): Item? {
        val items = this ?: return null
        return items.values.firstOrNull { item ->
            item.featureId.equals(featureId, ignoreCase = true)
        }
    }

    /**
     * Returns the current mode's tab bar items and builds that mode's caches first when the list
     * is empty. The steps must run in this order. The registry is filled before the tab bar,
     * because fillItemsFromIds reads it. Widgets are stored before page expansion, because
     * getCachedPageItems reaches them through resolvePageWidgets.
     */
    val orderedItems: ArrayList<Item>
        get() {
            val isBmaMode = DataContainerManager.getInstance().isBusinessMode
            val currentItems = if (isBmaMode) bmaTabBarItems else tabBarItems
            // If the configuration yields no enabled tab bar items, this stays empty and the whole
            // build reruns on every access.
            if (currentItems.size <= 0) {
                val navIndex =
                    if (DataContainerManager.getInstance().isBusinessMode) bmaNavigationItems
                    else navigationItems
                if (DataContainerManager.getInstance().isBusinessMode) {
                    val nav = n_2.v(Navigation::class.java) as Navigation
                    populateEnabledItems(nav.navigationItemsList, navIndex)
                } else {
                    val nav = j_2.r(Navigation::class.java) as Navigation
                    populateEnabledItems(nav.navigationItemsList, navIndex)
                }
                if (DataContainerManager.getInstance().isBusinessMode) {
                    val nav = n_2.v(Navigation::class.java) as Navigation
                    putWidgets(nav.widgetList, bmaWidgets)
                } else {
                    val nav = j_2.r(Navigation::class.java) as Navigation
                    putWidgets(nav.widgetList, widgets)
                }
                if (DataContainerManager.getInstance().isBusinessMode) {
                    val nav = n_2.v(Navigation::class.java) as Navigation
                    fillItemsFromIds(nav.tabBarItemIdList, navIndex, bmaTabBarItems)
                } else {
                    val nav = j_2.r(Navigation::class.java) as Navigation
                    fillItemsFromIds(nav.tabBarItemIdList, navIndex, tabBarItems)
                }
                // A flat list of tab items, each followed by its page or group children; it is
                // used only to rebuild the id index below.
                val ordered = ArrayList<Item>()
                val isBmaOrdering = DataContainerManager.getInstance().isBusinessMode
                val tabBarIds = if (isBmaOrdering) bmaTabBarItems else tabBarItems
                for (source in tabBarIds) {
                    when (source.type) {
                        Item.Type.STANDARD,
                        Item.Type.SSO,
                        Item.Type.PUBLIC,
                        Item.Type.APPLINK,
                        Item.Type.CUSTOM -> ordered.add(source)
                        Item.Type.PAGE -> {
                            ordered.add(source)
                            // Page tabs are expanded through the shared page cache, so every page
                            // tab receives the same cached list.
                            ordered.addAll(getCachedPageItems(source as PageItem))
                        }
                        Item.Type.MENU_GROUP -> {
                            ordered.add(source)
                            ordered.addAll(resolveItems((source as SectionItem).itemIds))
                        }
                        else -> {}
                    }
                }
                if (isBmaOrdering) {
                    // The index is replaced, not merged. A duplicate id keeps the later item at
                    // the first occurrence's position.
                    bmaItemsById = ordered.associateByTo(LinkedHashMap()) { it.id }
                } else {
                    itemsById = ordered.associateByTo(LinkedHashMap()) { it.id }
                }
            }
            // Returns the list for the mode read at the start, although the build above rereads
            // isBusinessMode at each step.
            return if (!isBmaMode) tabBarItems else bmaTabBarItems
        }

    /**
     * Returns the tab bar position whose own label equals label for link types. For PAGE and
     * MENU_GROUP the position is returned when any child's label matches; the container's own
     * label is not compared. A null label or no match gives -1. For example, with tabs [Accounts,
     * a page holding "Bill Pay"], the label "Bill Pay" returns 1.
     */
    fun indexOfItemByLabel(label: String?): Int {
        if (label == null) {
            return -1
        }
        val items = orderedItems
        for (i in items.indices) {
            val item = items[i]
            val match =
                when (item.type) {
                    Item.Type.STANDARD,
                    Item.Type.SSO,
                    Item.Type.PUBLIC,
                    Item.Type.APPLINK,
                    Item.Type.CUSTOM -> item.fetchLabel() == label
                    Item.Type.PAGE -> getCachedPageItems(item as PageItem).any { child ->
                        child.fetchLabel() == label
                    }
                    Item.Type.MENU_GROUP -> resolveItems((item as SectionItem).itemIds).any { child ->
                        child.fetchLabel() == label
                    }
                }
            if (match) {
                return i
            }
        }
        return -1
    }

    /**
     * Exact, case-sensitive id lookup in the current mode's enabled registry. A missing id returns
     * null from the map.
     */
    fun getItemById(id: String): Item? {
        val navIndex =
            if (DataContainerManager.getInstance().isBusinessMode) bmaNavigationItems
            else navigationItems
        return try {
            navIndex[id]
        } catch (e: Exception) {
            Logger.debug("Navigation Item Not found $id")
            null
        }
    }

    /**
     * Maps ids to registry items in order, skipping unknown ids. A null list gives an empty
     * result.
     */
    private fun resolveItems(ids: List<String>?): ArrayList<Item> {
        val ordered = ArrayList<Item>()
        if (ids != null) {
            for (id in ids) {
                val item = getItemById(id)
                if (item != null) {
                    ordered.add(item)
                }
            }
        }
        return ordered
    }

    /**
     * Returns the page's widgets from the current mode's registry in widgetIds order, skipping
     * unknown ids. A null page or null widgetIds gives null, which collectPageItems treats as no
     * items.
     */
    private fun resolvePageWidgets(page: PageItem?): List<Widget>? {
        val registry = if (DataContainerManager.getInstance().isBusinessMode) bmaWidgets else widgets
        val ids = page?.widgetIds ?: return null
        val result = mutableListOf<Widget>()
        for (id in ids) {
            registry[id]?.let(result::add)
        }
        return result
    }

    /**
     * Scans the current mode's registry in order and returns the first SSOItem holding a non-null
     * sdk whose id equals "Ciphertext" ignoring case, or null when none does.
     */
    fun findSsoItemWithSdk(): SSOItem? {
        val navigationItems =
            if (DataContainerManager.getInstance().isBusinessMode) bmaNavigationItems
            else NavigationManager.navigationItems
        val values: Collection<*> = navigationItems.values
        for (item in values) {
            if (item is SSOItem) {
                for (sdk in (item as SSOItem).sdks) {
                    if (sdk != null && !TextUtils.isEmpty("Ciphertext") && sdk.id
                        .equals("Ciphertext", ignoreCase = true)
                    ) {
                        return item
                    }
                }
            }
        }
        return null
    }

    /**
     * Matches featureId ignoring case; the result does not depend on the current mode.
     */
    fun findSecondaryByFeature(featureId: String?): Item? {
        return secondaryItems.findByFeatureId(featureId)
    }

    fun findBmaSecondaryByFeature(featureId: String?): Item? {
        return bmaSecondaryItems.findByFeatureId(featureId)
    }

    /**
     * Navigates with the SSO redirect flag off.
     */
    fun navigateTo(activity: IFSActivityController, item: Item?) {
        navigateToItem(activity, item, false)
    }

    /**
     * Resolves the destination from staticItemsById and launches it. Utils.featureId and
     * SsoState.isSsoForceEnabled are set before branching, so they change even when a branch later
     * returns without navigating. An item that maps to no handled static item does nothing.
     */
    fun navigateToItem(
        contxt: IFSActivityController,
        item: Item?,
        isSsoRedirectEnabled: Boolean
    ) {
        val routerProvider = w0_2.u(contxt, RouterProvider::class.java) as RouterProvider
        if (item == null) {
            return
        }
        var `val`: StaticNavigationItem? = null
        `val` =
            if (item.type == Item.Type.STANDARD || item.type == Item.Type.PAGE) {
                staticItemsById[item.featureId]
            } else {
                staticItemsById[item.type.value]
            }
        item.featureId?.let { Utils.featureId = it }
        SsoState.isSsoForceEnabled = isSsoRedirectEnabled
        var intent: Intent?
        intent = when (`val`) {
            // Accounts is launched through ErrorHandler with the router rather than through
            // startIntent. It therefore sets the bottom-navigation extra itself and gets no
            // STANDARD flags. Calling orderedItems here can trigger the cache build.
            StaticNavigationItem.ACCOUNTS, StaticNavigationItem.BMA_ACCOUNTS -> {
                val cryptoRouter = routerProvider.getRouter()
                intent = Intent(contxt, AccountDetailActivity::class.java)
                intent.putExtra("ACCOUNTS_CLICKED", true)
                intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", orderedItems.contains(item))
                ErrorHandler.launch(cryptoRouter, contxt, intent)
                return
            }
            StaticNavigationItem.BILLPAY, StaticNavigationItem.BMA_BILL_PAY -> {
                // While the shut-off switch is on, an alert is shown and nothing is launched. A
                // DeepLinkActivity context also receives a DeeplinkDialogEvent with the alert.
                if (!ShutOffHelper.getConfiguration().isShutOffSwitch) {
                    Intent(contxt, BillPayActivity::class.java)
                } else {
                    Utils.showAlertDialog(
                        contxt,
                        Utils.getString(R.string.AlertTitle_Sorry),
                        Utils.getString(R.string.AlertMessage_BillNotPresent),
                        NavigationManager::class.java.name,
                        if (contxt is DeepLinkActivity) DeeplinkDialogEvent() else null
                    )
                    return
                }
            }
            StaticNavigationItem.TRANSFERS, StaticNavigationItem.BMA_TRANSFERS -> {
                // Transfers does nothing while the transfers feature is disabled.
                if (!Utils.isTransfersIfsEnabled()) {
                    return
                }
                Intent(contxt, TransferActivity::class.java)
            }
            StaticNavigationItem.RDC, StaticNavigationItem.BMA_RDC -> {
                val fiConfiguration: FIConfiguration = j_2.r(UnsecureRDCConfig::class.java)
                val config = fiConfiguration as UnsecureRDCConfig

                val vendorName: String = config.vendorName
                val newVertifiUIEnabled: Boolean = config.newVertifiUIEnabled
                val isUnitedWithCase = Utils.isRdc
                val hasCamera = AppFeatures.hasCamera()

                // Example: vendor "vertifi", new UI on and Utils.isRdc false opens
                // RDCCheckDepositActivity. The same config with Utils.isRdc true on a device with
                // a camera opens RDCGetStartedActivity instead.
                when {
                    vendorName.equals(UnsecureRDCConfig.VendorType.VERTIFI.vendorName, ignoreCase = true)
                            && newVertifiUIEnabled
                            && !isUnitedWithCase -> {
                        Intent(contxt, RDCCheckDepositActivity::class.java)
                    }

                    hasCamera -> {
                        Intent(contxt, RDCGetStartedActivity::class.java)
                    }

                    else -> {
                        Intent(contxt, RDCNoCameraActivity::class.java)
                    }
                }
            }
            StaticNavigationItem.MESSAGES, StaticNavigationItem.BMA_MESSAGES -> Intent(
                contxt,
                MessagesActivity::class.java
            )
            StaticNavigationItem.P2P -> Intent(contxt, P2PActivity::class.java)
            StaticNavigationItem.REWARDS -> Intent(contxt, PRListActivity::class.java)
            StaticNavigationItem.MOBILE_CASH -> Intent(contxt, MobileCashActivity::class.java)
            StaticNavigationItem.SETTINGS, StaticNavigationItem.BMA_SETTINGS -> Intent(
                contxt,
                SettingsActivity::class.java
            )
            // A configured locations URL is opened as an SSO link through openLocations; otherwise
            // the in-app LocationActivity is used.
            StaticNavigationItem.LOCATIONS -> if (Utils.isLocationUrlConfigured()) {
                openLocations(contxt, item.featureId, item.fetchLabel())
                return
            } else {
                Intent(contxt, LocationActivity::class.java)
            }

            StaticNavigationItem.MARKETING_FEED -> {
                val manager: SessionManager = t_2.O()
                // A logged-in user gets no screen; only a DeepLinkActivity context is closed. A
                // logged-out user gets a login request wrapped in the begin and end of analytics
                // tracking.
                if (manager.isUserLogin()) {
                    if (contxt is DeepLinkActivity) {
                        contxt.finish()
                    }
                    return
                } else {
                    AnalyticsTracker.beginTracking(contxt)
                    manager.requestLogin()
                    AnalyticsTracker.endTracking()
                    return
                }
            }
            StaticNavigationItem.RECEIPTS -> Intent(contxt, ReceiptsActivity::class.java)
            StaticNavigationItem.JHAZELLE -> Intent(contxt, JackHenryZelleActivity::class.java)
            StaticNavigationItem.FISERVZELLE, StaticNavigationItem.BMA_FISERV_ZELLE -> Intent(
                contxt,
                FiservZelleActivity::class.java
            )
            StaticNavigationItem.GLIA_VOICE -> {
                // Each Glia branch starts a new GliaController session of its own type instead of
                // launching an Intent.
                GliaController().startSession(
                    contxt,
                    GliaController.GliaType.VOICE,
                    contxt.supportFragmentManager
                )
                return
            }
            StaticNavigationItem.GLIA_CHAT -> {
                GliaController().startSession(
                    contxt,
                    GliaController.GliaType.CHAT,
                    contxt.supportFragmentManager
                )
                return
            }
            StaticNavigationItem.GLIA_VIDEO -> {
                GliaController().startSession(
                    contxt,
                    GliaController.GliaType.VIDEO,
                    contxt.supportFragmentManager
                )
                return
            }
            StaticNavigationItem.GLIA_NAV -> {
                GliaController().startSession(
                    contxt,
                    GliaController.GliaType.SCREENSHARE,
                    contxt.supportFragmentManager
                )
                return
            }
            StaticNavigationItem.SSO -> {
                Logger.debug("Navigating to SSO with activity.")
                val ssoItem = item as SSOItem
                // The url is normalized through Utils.getUri. When its path equals the
                // fmis_zelle_url_path resource, mobileRedirect=true is appended after any existing
                // query, for example "?a=1" becomes "?a=1&mobileRedirect=true".
                var ssoUrl: String? = Utils.getUri(ssoItem.url).toString()
                if (Utils.getUri(ssoItem.url).path!! == Utils.getString(R.string.fmis_zelle_url_path)) {
                    ssoUrl = Uri.parse(ssoUrl)
                        .buildUpon()
                        .appendQueryParameter("mobileRedirect", "true")
                        .build()
                        .toString()
                }
                // The featureId is passed as the app code and the label as the SSO action.
                startSsoLink(contxt, item.featureId, ssoUrl, item.fetchLabel())
                return
            }
            StaticNavigationItem.PUBLIC, StaticNavigationItem.CUSTOM -> {
                var url: String?
                var label = ""
                // The state is tracked with the label before the URL is handled. A type other than
                // PUBLIC or CUSTOM gets an empty url.
                when (item.type.value) {
                    Item.Type.PUBLIC.value -> {
                        url = (item as PublicItem).url
                        label = item.fetchLabel()
                        AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_PUBLIC_LINK, label)
                    }
                    Item.Type.CUSTOM.value -> {
                        url = (item as CustomItem).url
                        label = item.fetchLabel()
                        AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_CUSTOM_LINK, label)
                    }
                    else -> {
                        url = ""
                        Logger.debug("Trying to navigate to Public Or Custom Link but Item is of type " + item.type)
                    }
                }
                // For a tel: link on a device that can call, a missing CALL_PHONE permission is
                // requested with code 5 and nothing else happens; the user must tap again once it
                // is granted. Otherwise the number is dialed and CALL is tracked. For "tel:123",
                // schemeSpecificPart is "123".
                if ("tel".equals(Utils.getUri(url).scheme, ignoreCase = true)) {
                    if (AppFeatures.canMakePhoneCalls()) {
                        val phoneNumber = Utils.getUri(url).schemeSpecificPart
                        if (!TextUtils.isEmpty(phoneNumber) && AppFeatures.canMakePhoneCalls()) {
                            if (!PermissionHelper.skipPermissionCheck
                                && PermissionHelper.shouldRequestPermission(contxt, "android.permission.CALL_PHONE")
                            ) {
                                PermissionHelper.requestPermission(contxt, "android.permission.CALL_PHONE", 5)
                                return
                            }
                            Utils.callPhoneNumber(phoneNumber)
                            AnalyticsTracker.trackEvent(IfsAppEvent.CALL)
                        }
                    } else {
                        // On a device that cannot place calls, the number is shown in an alert
                        // titled with the link label.
                        Utils.showAlertDialog(
                            contxt,
                            label,
                            Utils.getUri(url).schemeSpecificPart,
                            NavigationManager::class.java.name,
                            if (contxt is DeepLinkActivity) DeeplinkDialogEvent() else null
                        )
                    }
                    return
                } else if ("mailto".equals(Utils.getUri(url).scheme, ignoreCase = true)) {
                    Utils.mailToLink(contxt, url)
                    return
                }
                // Links that are neither tel nor mailto are viewed with ACTION_VIEW through
                // startIntent.
                Intent(Intent.ACTION_VIEW, Utils.getUri(url))
            }
            StaticNavigationItem.APPLINK -> {
                val packageManager: PackageManager = contxt.packageManager
                val linkItem: AppLinkItem = item as AppLinkItem
                // An installed app is launched directly, bypassing startIntent, so its intent gets
                // no bottom-navigation extra.
                val intent1 = packageManager.getLaunchIntentForPackage(linkItem.appId)
                if (intent1 != null) {
                    AnalyticsTracker.trackStateWithLabel(IfsAppState.TRACK_APP_CONNECT_LINK, linkItem.fetchLabel())
                    contxt.startActivity(intent1)
                    return
                } else {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_APP_CONNECT_STORE_VIEW)
                    // When the app is missing, its Play Store page, formatted with the appId, is
                    // opened through startIntent.
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(
                            Utils.getFormattedString(
                                R.string.google_play_store_external_app_link,
                                linkItem.appId
                            )
                        )
                    )
                }
            }
            StaticNavigationItem.MENU_GROUP -> {
                intent = Intent(contxt, LandingPageActivity::class.java)
                // The landing page receives the group's item id, not its featureId.
                intent.putExtra("MENU_GROUP", item.id)
                intent
            }
            StaticNavigationItem.BMA_BB_PAYMENT, StaticNavigationItem.BMA_MANAGE_ACH_POSITIVE_PAY, StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY, StaticNavigationItem.BMA_DECISION_ACH_POSITIVE_PAY -> {
                val userConfigurationDataContainer =
                    DataContainerManager.getInstance()
                        .getDataContainer(UserConfigurationDataContainer::class.java.name) as UserConfigurationDataContainer
                // The base URL is joined with no separator, so fiBaseUrl must end with a slash for
                // "app/m" to form its own path segment.
                val ssoUrl = ("https://" + userConfigurationDataContainer.fiBaseUrl) + "app/m?appcode=" + item.featureId
                startSsoLink(contxt, item.featureId, ssoUrl, item.fetchLabel())
                return
            }
            StaticNavigationItem.BMA_APPROVAL -> {
                // The current activity is finished unless the stored count is exactly "0"; a null
                // container also finishes it. The item counter and the stored count are then set
                // to zero before ApprovalsActivity opens.
                if (!DataContainerManager.getInstance().approvalCountContainer?.approvalsTotalCount.equals("0", ignoreCase = false)) {
                    contxt.finish()
                }
                val approvalsIntent = Intent(contxt, ApprovalsActivity::class.java)
                item.notificationCounter = 0
                DataContainerManager.getInstance().approvalCountContainer?.approvalsTotalCount = "0"
                approvalsIntent
            }
            StaticNavigationItem.BMA_USER_ACCESS -> Intent(contxt, UserAccessActivity::class.java)
            StaticNavigationItem.ONDOT -> {
                // The card hub flag is read again here, and an exception leaves it off. The branch
                // always returns, opening the router only when the flag is on.
                var isOnDotEnabled = false
                try {
                    isOnDotEnabled = Utils.getBooleanResource(R.bool.card_hub_enabled)
                } catch (e: Exception) {
                    isOnDotEnabled = false
                }
                if (isOnDotEnabled) {
                    val cryptoRouter = routerProvider.getRouter()
                    cryptoRouter.openLandaRo(contxt)
                }
                return
            }
            StaticNavigationItem.NYDIG -> {
                // NYDIG opens through the router only while nydig_enabled is true; either way no
                // intent is started.
                if (Utils.getBooleanResource(R.bool.nydig_enabled)) {
                    val cryptoRouter = routerProvider.getRouter()
                    cryptoRouter.openNydig(contxt, false, true)
                }
                return
            }
            StaticNavigationItem.MORE -> Intent(contxt, MoreOptionsActivity::class.java)
            else -> return
        }
        // Only branches that yield an Intent reach this line; every other branch has already
        // returned.
        startIntent(item, intent, contxt)
    }

    /**
     * Marks items from the current tab bar with the bottom-navigation extra. STANDARD items get
     * REORDER_TO_FRONT and SINGLE_TOP, so an existing instance is brought forward rather than
     * stacked again. Any Throwable raised while starting is logged and swallowed.
     */
    private fun startIntent(
        item: Item,
        intent: Intent,
        contxt: IFSActivityController
    ) {
        try {
            if (orderedItems.contains(item)) {
                intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
            }
            if (item.type == Item.Type.STANDARD) {
                intent.flags =
                    (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            contxt.startActivity(intent)
        } catch (npe: Throwable) {
            Logger.debug(
                "Start activity from navigation failed: destination %s : %s ",
                item.featureId,
                npe.message
            )
        }
    }

    /**
     * Shows the SSO-unavailable message when url is empty, the session id is null or the user id
     * is empty, checked in that order. For the "Comm Hub" action, a permission check result other
     * than 0 shows the notification permission alert instead. A DIException from building the
     * intent also falls back to the unavailable message.
     */
    fun startSsoLink(
        activity: IFSActivityController,
        appCode: String?,
        url: String?,
        ssoaction: String?
    ) {
        if (TextUtils.isEmpty(url)) {
            SsoUtils.showSsoUnavailable(activity)
            return
        }
        val sessionState: String? = DataContainerManager.getInstance().sessionId
        if (sessionState == null) {
            SsoUtils.showSsoUnavailable(activity)
            return
        }
        val userId = SsoUtils.getUserId()
        if (TextUtils.isEmpty(userId)) {
            SsoUtils.showSsoUnavailable(activity)
            return
        }
        try {
            if (ssoaction!! == "Comm Hub"
                && b_2.checkSelfPermission(
                    Utils.appContext,
                    "android.permission.POST_NOTIFICATIONS"
                ) != 0
            ) {
                Utils.showNotificationPermissionAlert(activity)
                return
            }
            val intent = SsoUtils.createSsoIntent(activity, appCode, url, ssoaction, userId, false)
            activity.startActivity(intent)
        } catch (diException: DIException) {
            Logger.debug("Start SSO link failed: %s", diException.message)
            SsoUtils.showSsoUnavailable(activity)
        }
    }

    /**
     * Finds the item through findItem, so linkId is matched against featureId. The item is read as
     * an SSOItem. The browser opens only when the session id, app code, url, label and user id are
     * all present; otherwise nothing happens. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
     * Activity start the browser.
     */
    fun launchSsoBrowser(context: Context, linkId: String) {
        Logger.debug("Navigating to SSO with LinkId: %s.", linkId)
        val item: Item? = findItem(linkId)
        if (item != null) {
            val sessionState: String? = DataContainerManager.getInstance().sessionId
            val appCode = item.featureId
            val url = Utils.getUri((item as SSOItem).url).toString()
            val ssoaction = item.fetchLabel()
            val userId = SsoUtils.getUserId()
            if (sessionState != null && !TextUtils.isEmpty(appCode) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(
                    ssoaction
                ) && !TextUtils.isEmpty(userId)
            ) {
                val header: HashMap<String, String> = SsoUtils.buildHeaders(userId, true)
                val intent = Intent(context, SSOBrowserActivity::class.java)
                intent.putExtra("KEY_SSO_ID", appCode)
                intent.putExtra("KEY_SSO_REQUEST_URL", url)
                intent.putExtra("KEY_SSO_REQUEST_HEADER", header)
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", ssoaction)
                intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    private fun openLocations(
        activity: IFSActivityController,
        appCode: String?,
        ssoAction: String?
    ) {
        // The default URL is built from the location_url resource and the formatted fiid.
        var url: String? = Utils.getFormattedString(R.string.location_url, Utils.formatFiid(Utils.getString(R.string.fiid)))
        val configuration = j_2.r(UnSecureLoginConfiguration::class.java) as UnSecureLoginConfiguration?
        if (configuration != null && configuration.isLocationUrlConfigured) {
            val locations = configuration.locations
            url = locations?.url
        }
        // Opened through SsoUtils.openSsoLink with the location label as the action and null for
        // its two remaining arguments.
        SsoUtils.openSsoLink(activity, null, url, appCode, ssoAction, null)
    }

}
