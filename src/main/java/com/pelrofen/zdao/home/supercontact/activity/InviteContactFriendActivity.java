/*
 * Hosts SameSchoolRelationFragment full screen under the title "邀请校友". It is created with the
 * arguments (0, 2, "invite_contact"), and the back arrow closes the screen.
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
 * 邀请校友: the alumni list in pick mode 2, with the row actions off (the lists check for this screen).
 */
public class InviteContactFriendActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteContactFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ((TextView) findViewById(R.id.tv_title)).setText("邀请校友");
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the fragment itself, so it is only added on
        // a first create; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstanceWithPage(0, 2, "invite_contact");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitNow();
            // Not inside a pager, nothing else sets the hint, so it is marked visible by hand.
            fragment.setUserVisibleHint(true);
        }
    }
}
