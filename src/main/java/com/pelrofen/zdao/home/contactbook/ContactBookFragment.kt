package com.pelrofen.zdao.home.contactbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
}
