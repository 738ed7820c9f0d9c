/*
 * Hosts SameSchoolRelationFragment full screen under the title "从校友中选择群成员". It is created with the
 * arguments (0, 1, "add_group_member"), and the back arrow closes the screen.
 */
package com.pelrofen.zdao.home.supercontact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.contact.relation.SameSchoolRelationFragment;
import com.pelrofen.zdao.pro.R;

/**
 * 从校友中选择群成员: the alumni list in pick mode 1, with the row actions off (the lists check for this screen).
 */
public class InviteGroupFriendActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteGroupFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ((TextView) findViewById(R.id.tv_title)).setText("从校友中选择群成员");
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        // The fragment is added only on a first create, because after recreation the fragment
        // manager restores it; adding it again would give two copies.
        if (savedInstanceState == null) {
            SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstanceWithPage(0, 1, "add_group_member");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitNow();
            // No pager drives this fragment's visibility, so the hint is set to true directly.
            fragment.setUserVisibleHint(true);
        }
    }
}
