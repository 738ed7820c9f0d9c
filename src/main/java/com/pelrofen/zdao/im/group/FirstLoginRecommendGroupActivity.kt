/*
 * Shows the recommended groups passed in as JSON and lets the user pick which ones to keep.
 * parseArguments fills three parallel lists, and every group starts out selected. initView hands
 * groupList and selectedGroups to the adapter as the same list objects, so the adapter draws its
 * check marks from the list that the click handler edits. Tapping a row flips that row's flag,
 * adds the group to or removes it from selectedGroups, and swaps the icon in place. The start
 * button saves the selection and opens the home screen.
 */
package com.pelrofen.zdao.im.group

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelrofen.zdao.activity.HomeActivity
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper
import com.pelrofen.zdao.base.BaseActivity
import com.pelrofen.zdao.im.group.dapter.FirstLoginRecommendGroupAdapter
import com.pelrofen.zdao.im.group.helper.RecommendGroupManager
import com.pelrofen.zdao.im.group.entity.FirstLoginRecommendGroupEntity
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.StatusBarUtil
import com.pelrofen.zdao.view.IconFontTextView

/**
 * @ClassName FirstLoginRecommendGroupActivity
 */
class FirstLoginRecommendGroupActivity : BaseActivity(), View.OnClickListener {

    private val groupList = mutableListOf<FirstLoginRecommendGroupEntity.GroupData>()
    /**
     * One flag per group at the same index: "0" means the group is in selectedGroups, and "1"
     * means the user removed it.
     */
    private val selectState = mutableListOf<String>()
    /**
     * This list is also the adapter's source for check marks and is the list that gets saved.
     */
    private val selectedGroups = mutableListOf<FirstLoginRecommendGroupEntity.GroupData>()
    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FirstLoginRecommendGroupAdapter? = null

    private fun saveSelectedGroups() {
        // If every group was unchecked, saveGroups is not called at all.
        if (selectedGroups.isNotEmpty()) RecommendGroupManager.getInstance().saveGroups(selectedGroups)
    }

    private fun saveAndGoHome() {
        // The selection is saved before the home screen opens; finish() removes this screen so
        // Back does not return to it.
        saveSelectedGroups()
        HomeActivity.start(this)
        finish()
    }

    override fun getLayoutId() = R.layout.activity_first_login_recommend_group

    override fun parseArguments(bundle: Bundle) {
        // If the key is missing, all three lists stay empty and no rows show.
        val jsonStr = bundle.getString("group_list")
        if (jsonStr != null) {
            val groupListEntity = GsonHelper.getGson().fromJson(jsonStr, FirstLoginRecommendGroupEntity::class.java)
            groupListEntity.groups?.let {
                groupList.addAll(it)
                selectedGroups.addAll(it)
                // Rebuilds selectState as one "0" per group, matching all groups starting
                // selected; for example, 3 groups give ["0","0","0"].
                selectState.clear()
                for (i in groupList.indices) {
                    selectState.add("0")
                }
            }
        }
    }

    override fun initView() {
        toolbar = findViewById(R.id.tool_bar)
        toolbar?.setNavigationOnClickListener { finish() }
        setClickListeners(R.id.tv_recommend_group_start_use, this)
        recyclerView = findViewById(R.id.recycler_recommend_group_list)
        // The adapter receives the same list instances, so it sees later edits to selectedGroups
        // whenever a row rebinds.
        adapter = FirstLoginRecommendGroupAdapter(R.layout.item_first_login_recommend_group, groupList, selectedGroups)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        StatusBarUtil.setStatusBar(this, false, true)
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Only clicks whose view id is the row layout toggle the selection.
                if (view?.id == R.id.layout_relative_group_recommend) {
                    val iconFontTextView: IconFontTextView? =
                            this@FirstLoginRecommendGroupActivity.adapter?.getViewByPosition(position, R.id.icon_recommmend_group_select) as IconFontTextView?
                    if (selectState[position] == "0") {
                        // For example, the first tap on row 0 turns "0" into "1", drops its group
                        // from selectedGroups and shows the unchecked icon; a second tap adds the
                        // group back at the end of the list.
                        selectState[position] = "1"
                        selectedGroups.remove(adapter.getItem(position) as FirstLoginRecommendGroupEntity.GroupData)
                        iconFontTextView!!.text = CommonUtil.getString(R.string.icon_font_checkcircle_nf)
                    } else {
                        selectState[position] = "0"
                        selectedGroups.add(adapter.getItem(position) as FirstLoginRecommendGroupEntity.GroupData)
                        iconFontTextView!!.text = CommonUtil.getString(R.string.icon_font_checkcircle)
                    }
                }
            }
        }
    }

    /**
     * Only the start button is handled here; the toolbar's navigation click just finishes the
     * screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_recommend_group_start_use -> {
                saveAndGoHome()
            }
        }
    }
}
