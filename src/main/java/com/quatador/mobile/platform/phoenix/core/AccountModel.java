package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that the switcher shows, read again from the account manager on each refresh.
 */
public class AccountModel extends AndroidViewModel {
    final MutableLiveData<List<IAccount>> accounts = new MutableLiveData<>(new ArrayList<>());

    public AccountModel(@NonNull Application application) {
        super(application);
    }

    void refreshModel() {
        accounts.setValue(new ArrayList<>(((AuthManager) AuthManager.getInstance(getApplication())).getAllAccountsList()));
    }
}
