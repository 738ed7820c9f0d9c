/*
 * Hosts `SameSchoolRelationFragment` as the single child in `fl_contact_content`. It passes its
 * own visible hint on to that child, both when its view is created and whenever the hint changes,
 * so the child learns when this tab is shown or hidden.
 */
package com.pelrofen.zdao.home.contactbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelrofen.zdao.contact.relation.SameSchoolRelationFragment
import com.pelrofen.zdao.pro.R

/**
 * Tab 1 of the home screen: the user's contacts.
 */
class ContactBookFragment : Fragment() {

    companion object {
        fun newInstance(): ContactBookFragment {
            return ContactBookFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact_book, container, false)
    }

    /** The content is the alumni list; it loads once this tab is shown. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a first creation; after a restore the fragment manager brings the child back
        // itself, and replacing it would throw that state away.
        if (savedInstanceState == null) {
            // `commitNow` makes the child exist at once, so the lookup on the next line finds it.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_contact_content, SameSchoolRelationFragment.newInstanceWithPage(0, 0, "super_contact")).commitNow()
        }
        // The hint may have been set before the view existed; this passes on the value received
        // then.
        childFragmentManager.findFragmentById(R.id.fl_contact_content)?.userVisibleHint = userVisibleHint
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the fragment is attached, its child fragment manager cannot be used; the hint is
        // passed on later in `onViewCreated`.
        if (isAdded) childFragmentManager.findFragmentById(R.id.fl_contact_content)?.userVisibleHint = isVisibleToUser
    }
}
