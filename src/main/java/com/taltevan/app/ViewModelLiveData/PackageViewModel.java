/*
 * Holds one PackageModel in LiveData for observers to watch. The constructor seeds it through
 * setPackage, so an observer that becomes active later still gets that latest value.
 */
package com.taltevan.app.ViewModelLiveData;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.taltevan.app.models.bookComboPackage.PackageModel;

public class PackageViewModel extends AndroidViewModel {

    MutableLiveData<PackageModel> mPackage=new MutableLiveData<>();

    public PackageViewModel(Application application , PackageModel packageModel) {
        super(application);
        setPackage(packageModel);
    }

    public MutableLiveData<PackageModel> getPackageViewModel() {
        return mPackage;
    }

    public void setPackage(PackageModel packageModel) {
        // setValue must run on the main thread, so setPackage, and therefore the constructor,
        // needs main-thread callers.
        this.mPackage .setValue(packageModel);
    }

}
