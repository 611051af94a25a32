/*
 * Lets a ViewModelProvider build PackageViewModel with constructor arguments. The application and
 * package handed to the factory are reused for every view model it creates.
 */
package com.taltevan.app.ViewModelLiveData;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.taltevan.app.models.bookComboPackage.PackageModel;

public class PackageViewModelFactory implements ViewModelProvider.Factory {
    private Application mApplication;
    private PackageModel mPackageModel;

    public PackageViewModelFactory(Application application, PackageModel packageModel) {
        mApplication = application;
        mPackageModel = packageModel;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // A PackageViewModel is built whatever modelClass is requested. The unchecked cast means
        // the requested type is not verified here.
        return (T) new PackageViewModel(mApplication, mPackageModel);
    }
}
