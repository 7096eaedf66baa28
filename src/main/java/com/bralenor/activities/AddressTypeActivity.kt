/*
 * Starts delivery with a picker of address types, plus a sign-in button shown only to a guest,
 * which launches LoginActivity. Whatever login returns, a saved address in the session then sends
 * the customer to SavedAddressActivity and closes this screen; otherwise the button's visibility
 * is checked again. Picking a type opens DeliveryActivity with that type and name.
 */
package com.bralenor.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import ca.vallerel.R
import com.bralenor.common.BaseActivity
import com.bralenor.fragments.address.AddressTypeFragment
import com.bralenor.utils.CustomerUtil

/**
 * Delivery starts here for a customer with no saved address: the kind of place, then its form
 * (DeliveryActivity). A guest can sign in first; with saved addresses the choice moves to
 * SavedAddressActivity.
 */
class AddressTypeActivity : BaseActivity(), AddressTypeFragment.OnAddressClickListener {

    /**
     * The result code is ignored; the outcome is read from the session. Registering in a field
     * initializer runs it before the activity starts, which registerForActivityResult requires.
     */
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (CustomerUtil.isSavedAddressExists(mSession)) {
            startActivity(android.content.Intent(this, SavedAddressActivity::class.java))
            finish()
        } else {
            updateSignInButton()
        }
    }

    override fun onAfterViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_address_type)
        setTitle(R.string.delivery_title)
        findViewById<Button>(R.id.address_type_button_sign_in).setOnClickListener {
            signIn.launch(android.content.Intent(this, LoginActivity::class.java))
        }
        updateSignInButton()
        // After recreation the fragment manager restores the picker itself, so it is added only on
        // a first start; adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.address_type_fl_container, AddressTypeFragment.newInstance(), AddressTypeFragment.TAG)
                .commit()
        }
    }

    private fun updateSignInButton() {
        findViewById<Button>(R.id.address_type_button_sign_in).visibility =
            if (CustomerUtil.isProfiledCustomer(mSession)) View.GONE else View.VISIBLE
    }

    override fun onAddressTypeClick(type: Int, name: String) {
        startActivity(DeliveryActivity.getIntent(this, type, name))
    }
}
