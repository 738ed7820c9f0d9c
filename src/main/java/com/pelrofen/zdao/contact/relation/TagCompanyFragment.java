/*
 * Lists companies linked to a phone number and a tag word, fetched 20 at a time through
 * ApiService.getTagCompanies and shown with TagCompanyAdapter. Arguments from newInstance are read
 * in parseArguments. initViews builds the list and its click handlers, and initData, which uses
 * the title view set up there, loads the first page. Each successful response advances the offset
 * field by its item count, and onLoadMoreRequested continues from it until the adapter holds the
 * server's total. Tapping a row opens the company detail, while the row's more button shows a menu
 * whose follow entries go through CompanyFollowHelper and update that row.
 */
package com.pelrofen.zdao.contact.relation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.base.BaseFragment;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.enterprise.company.CompanyFollowHelper;
import com.pelrofen.zdao.home.main.view.ActionPopupHelper;
import com.pelrofen.zdao.home.supercontact.adapter.TagCompanyAdapter;
import com.pelrofen.zdao.home.supercontact.entity.TagCompanyEntity;
import com.pelrofen.zdao.home.supercontact.entity.TagCompanyResponseData;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.RecmdDataActivity;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.LoadMoreView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagCompanyFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private TagCompanyAdapter companyAdapter;
    private String phone;
    private String tagWord;

    /**
     * Number of items received so far, used as the start of the next page; this class never resets
     * it, and only initData calls loadFirstPage.
     */
    private int offset = 0;
    /**
     * Written by each loadPage call and read by its response callback to choose between appending
     * and replacing.
     */
    private boolean loadingMore = false;

    private TextView titleView;

    /**
     * Builds a three-entry menu whose indexes match the switch below: 0 follow or unfollow
     * depending on isFollow, 1 add tags, 2 similar companies. position is captured when the menu
     * opens and is used later to update that row.
     */
    private void showMoreMenu(View view, boolean isFollow, String id, final int position) {
        ArrayList actions = new ArrayList<>(4);
        if (isFollow) {
            actions.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_quxiaoguanzhu), "取消关注"));
        } else {
            actions.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_guanzhu), "关注"));
        }
        actions.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_addtips), CommonUtil.getString(R.string.add_tags)));
        actions.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_similar_company), CommonUtil.getString(R.string.view_similar_company)));
        ActionPopupHelper.show(view, actions, new ActionPopupHelper.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                switch (index) {
                    case 0: {// 关注 or 取消关注
                        CompanyFollowHelper.FollowCallback callback = new CompanyFollowHelper.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean success) {
                                // The callback can run after the fragment has left its activity,
                                // so it returns early then.
                                if (getActivity() == null || companyAdapter == null) {
                                    return;
                                }
                                List<TagCompanyEntity> entities = companyAdapter.getData();
                                // The row's follow status becomes 1 when success is true and 0
                                // otherwise, and the toast follows the same flag.
                                entities.get(position).setFollowStatus(success ? 1 : 0);
                                companyAdapter.notifyItemChanged(position);
                                CommonUtil.showToast(success ? R.string.follow_success : R.string.cancel_follow_success);
                            }
                        };
                        followCompany(id, isFollow, callback);
                    }
                    break;
                    case 1: {// 添加标签
                        CompanyFollowHelper.FollowCallback followCallback = new CompanyFollowHelper.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean result) {
                                if (getActivity() == null || companyAdapter == null) {
                                    return;
                                }
                                List<TagCompanyEntity> entities = companyAdapter.getData();
                                entities.get(position).setFollowStatus(result ? 1 : 0);
                                companyAdapter.notifyItemChanged(position);
                                CommonUtil.showToast((result ? R.string.follow_success : R.string.cancel_follow_success));
                            }
                        };
                        // Passing false asks for the followed state whatever the row showed; the
                        // row is then updated the same way as in case 0.
                        followCompany(id, false, followCallback);
                    }
                    break;
                    case 2: {//查看同类企业
                        // Opens the recommendation screen with the similar_company type for this
                        // company id.
                        RecmdDataActivity.start(TagCompanyFragment.this.getActivity(), "similar_company", id);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The keys must match those read in parseArguments.
     */
    public static TagCompanyFragment newInstance(String phone, String tag) {
        Bundle args = new Bundle();
        args.putString("EXTRA_PHONE", phone);
        args.putString("EXTRA_TAG_WORD", tag);
        TagCompanyFragment fragment = new TagCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty page ends paging and leaves the rows untouched. Otherwise the page is
     * appended or replaces the rows, and paging ends once the adapter holds at least total rows.
     * For example, with total 45, pages of 20 give 20 and then 40 rows with load-more still open,
     * and a third page of 5 reaches 45 and ends it.
     */
    private void showCompanies(TagCompanyResponseData tagCompanyResponseData, boolean loadingMore, int total) {
        if (tagCompanyResponseData == null || CommonUtil.isEmptyArray(tagCompanyResponseData.getTagCompanyEntities())) {
            companyAdapter.loadMoreEnd();
            return;
        }
        if (tagCompanyResponseData.getTagCompanyEntities() != null) {
            if (tagCompanyResponseData.getTagCompanyEntities().length > 0) {
                // Copied into an ArrayList because Arrays.asList is fixed-size and later addData
                // calls append to the adapter's list.
                List<TagCompanyEntity> tagCompanyEntities = new ArrayList<>(Arrays.asList(tagCompanyResponseData.getTagCompanyEntities()));
                if (loadingMore) {
                    companyAdapter.addData(tagCompanyEntities);
                } else {
                    companyAdapter.setNewData(tagCompanyEntities);
                }
            }
        }
        if (companyAdapter.getData().size() >= total) {
            companyAdapter.loadMoreEnd();
        } else {
            companyAdapter.loadMoreComplete();
        }

    }

    private void followCompany(String companyId, boolean isFollow, CompanyFollowHelper.FollowCallback callback) {
        // toggleFollow receives the desired new state, not the current one.
        CompanyFollowHelper.getInstance().toggleFollow(getActivity(), companyId, !isFollow, callback);
    }

    @Override
    protected void parseArguments(Bundle args) {
        phone = args.getString("EXTRA_PHONE");
        tagWord = args.getString("EXTRA_TAG_WORD");
    }

    @Override
    protected void initData(View view) {
        // Uses the title view assigned in initViews, so that method must have run first.
        loadFirstPage(tagWord, null);
        titleView.setText(CommonUtil.getString(R.string.company_connection, tagWord));
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        titleView = view.findViewById(R.id.tag_page_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        companyAdapter = new TagCompanyAdapter(R.layout.item_tag_company, null);
        companyAdapter.setLoadMoreView(new LoadMoreView());
        // Ties scrolling near the end of recyclerView to this fragment's onLoadMoreRequested.
        companyAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(companyAdapter);

        companyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen opens only for an entity with a company id.
                if (adapter.getData().get(position) != null) {
                    TagCompanyEntity tagCompanyEntity = (TagCompanyEntity) adapter.getData().get(position);
                    if (tagCompanyEntity.getCompanyId() != null) {
                        CompanyDetailActivity.start(getActivity(), tagCompanyEntity.getCompanyId());
                    }
                }
            }
        });

        companyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the iv_more child opens the menu; a follow status of 1 counts as already
                // followed.
                if (view.getId() == R.id.iv_more) {
                    TagCompanyEntity entity = (TagCompanyEntity) adapter.getData().get(position);
                    if (entity == null || TextUtils.isEmpty(entity.getCompanyId())) {
                        return;
                    }
                    showMoreMenu(view, 1 == entity.getFollowStatus(), entity.getCompanyId(), position);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // offset holds the number of items loaded so far, which is the start of the next page.
        loadPage(tagWord, offset, null);
    }

    protected void addOffset(int count) {
        offset += count;
    }

    void loadFirstPage(String keyword, JsonObject filter) {
        loadPage(keyword, 0, filter);
    }

    void loadPage(String keyword, int offset, JsonObject filter) {
        // Stored in the field that the callback reads, so the callback sees the value from the
        // latest loadPage call.
        loadingMore = offset > 0;
        // Page size sent with every request; showCompanies ends paging by comparing against total,
        // not against this size.
        int size = 20;
        ApiService.getInstance().getTagCompanies(phone, keyword, offset, size, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> data) {
                // Runs before the body checks, so the loading indicator clears even for an empty
                // response.
                hideLoading();
                if (data == null || data.getData() == null) {
                    return;
                }
                // Any exception while parsing or showing the page is printed and that page is
                // dropped.
                try {
                    TagCompanyResponseData tagCompanyResponseData = GsonHelper.getGson().fromJson(data.getData(), TagCompanyResponseData.class);
                    int total = tagCompanyResponseData.getTotal();
                    List<TagCompanyEntity> tagCompanyEntities = null;
                    if (tagCompanyResponseData != null && !CommonUtil.isEmptyArray(tagCompanyResponseData.getTagCompanyEntities())) {
                        tagCompanyEntities = Arrays.asList(tagCompanyResponseData.getTagCompanyEntities());
                    }
                    // The offset advances by the items in this page, 0 for an empty one, before
                    // the rows are shown.
                    addOffset(tagCompanyEntities == null ? 0 : tagCompanyEntities.size());
                    showCompanies(tagCompanyResponseData, loadingMore, total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain the recyclerView and tag_page_title ids that initViews looks
        // up.
        return R.layout.fragment_tag_company;
    }

}
