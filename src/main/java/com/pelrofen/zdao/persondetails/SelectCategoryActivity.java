/*
 * Lets the user pick a category from five fixed rows or type a custom one, then returns it as
 * "RESULT_DATA" with RESULT_OK. The category field holds the current choice: rows set it through
 * selectCategoryView, and focusing the text field clears any row selection. On confirm, the typed
 * text is used only when no row is chosen and the field has focus. The screen starts from the
 * "init_category" extra, which either preselects a matching row or fills the field.
 */
package com.pelrofen.zdao.persondetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ContactSyncHelper;
import com.pelrofen.zdao.util.StatusBarUtil;

public class SelectCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A null value means no choice. Otherwise it holds a row label, the typed text, or the initial
     * extra until the user changes the selection.
     */
    private String category;

    private View wechatView;
    private View qqView;
    private View officialAccountView;
    private View zhihuView;
    private View weiboView;
    private AppCompatEditText inputEdit;

    /**
     * Built in onCreate from the five rows; selectCategoryView walks it, so it must be filled
     * before any click.
     */
    private View[] categoryViews = null;

    /**
     * Marks only the given view as selected and sets category to its label. Passing null, or a
     * view not in the array, deselects every row and leaves category null.
     */
    private void selectCategoryView(View view) {
        category = null;
        for (View item : categoryViews) {
            if (item == view) {
                item.setSelected(true);
                switch (item.getId()) {
                    case R.id.ll_wx:
                        category = "微信群";
                        break;
                    case R.id.ll_qq:
                        category = "QQ群";
                        break;
                    case R.id.ll_gongzhonghao:
                        category = "公众号";
                        break;
                    case R.id.ll_zhihu:
                        category = "知乎号";
                        break;
                    case R.id.ll_weibo:
                        category = "新浪微博";
                        break;
                    default:
                        break;
                }
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_action) {
            // Typed text is taken only when no row is chosen and the field still has focus. For
            // example, typing "抖音" and pressing confirm without leaving the field returns "抖音". If
            // the field lost focus by tapping a row, the row label wins.
            if (category == null && inputEdit.hasFocus()) {
                category = inputEdit.getText().toString();
            }
            if (TextUtils.isEmpty(category)) {
                CommonUtil.showToast("请选择或添加标签");
                return;
            } else {
                //特殊处理
                if (ContactSyncHelper.getInstance().handleCustomCategory(this, category)) {
                    // When the helper reports that it handled this category, the choice is cleared
                    // and the screen stays open without setting a result.
                    category = null;
                    return;
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("RESULT_DATA", category));
            finish();
        } else {
            // Tapping the selected row again deselects it and clears category.
            if (v.isSelected()) {
                selectCategoryView(null);
            } else {
                selectCategoryView(v);
            }
            // Clearing focus makes the confirm path ignore the typed text from now on.
            inputEdit.clearFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getStringExtra("init_category");
        setContentView(R.layout.activity_select_category);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        TextView toolbarCenter = findViewById(R.id.tv_toolbar_center);
        toolbarCenter.setText("选择运营号类型");
        wechatView = findViewById(R.id.ll_wx);
        qqView = findViewById(R.id.ll_qq);
        officialAccountView = findViewById(R.id.ll_gongzhonghao);
        zhihuView = findViewById(R.id.ll_zhihu);
        weiboView = findViewById(R.id.ll_weibo);
        inputEdit = findViewById(R.id.input_edit);
        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        officialAccountView.setOnClickListener(this);
        zhihuView.setOnClickListener(this);
        weiboView.setOnClickListener(this);

        categoryViews = new View[]{wechatView, qqView, officialAccountView, zhihuView, weiboView};

        // Focusing the field darkens its text and drops any row selection, so the typed text
        // becomes the answer.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                inputEdit.setTextColor(CommonUtil.getColor(hasFocus ? R.color.color_333333 : R.color.color_999999));
                if (hasFocus) {
                    selectCategoryView(null);
                }
            }
        });

        this.findViewById(R.id.tv_to_action).setOnClickListener(this);
        //初始化
        if (!TextUtils.isEmpty(category)) {
            switch (category) {
                case "微信群":
                    wechatView.setSelected(true);
                    break;
                case "QQ群":
                    qqView.setSelected(true);
                    break;
                case "公众号":
                    officialAccountView.setSelected(true);
                    break;
                case "知乎号":
                    zhihuView.setSelected(true);
                    break;
                case "新浪微博":
                    weiboView.setSelected(true);
                    break;
                default:
                    // An initial value that matches no row is treated as custom text and placed in
                    // the field.
                    CommonUtil.setText(inputEdit, category);
                    break;
            }
        }

        toolbarCenter.requestFocus();
        toolbarCenter.setFocusable(true);
        toolbarCenter.setFocusableInTouchMode(true);

        StatusBarUtil.setStatusBar(this, false, true);
    }
}
