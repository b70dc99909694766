package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarenia.trade.base.component.dialog.AppDialog;
import com.quarenia.trade.model.account.kyc.CountryWithIdTypes;
import com.quarenia.trade.model.account.kyc.IdType;
import com.quarenia.trade.utils.UserSession;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * State for the KYC steps. Each MutableLiveData is also exposed as a LiveData, the same object
 * typed read-only, so it changes only through this class.
 */
public final class KycStepsViewModel extends ViewModel {
    private final MutableLiveData<List<CountryWithIdTypes>> countries = new MutableLiveData<>();
    private final LiveData<List<CountryWithIdTypes>> countriesData = countries;
    private final MutableLiveData<CountryWithIdTypes> selectedCountry = new MutableLiveData<>();
    private final LiveData<CountryWithIdTypes> selectedCountryData = selectedCountry;
    private final MutableLiveData<IdType> selectedIdType = new MutableLiveData<>();
    private final LiveData<IdType> selectedIdTypeData = selectedIdType;
    /**
     * step starts at 1. The other LiveData start with no value, so getValue is null until a setter
     * runs.
     */
    private final MutableLiveData<Integer> step = new MutableLiveData<>(1);
    private final LiveData<Integer> stepData = step;
    private final MutableLiveData<File> frontFile = new MutableLiveData<>();
    private final LiveData<File> frontFileData = frontFile;
    private final MutableLiveData<File> backFile = new MutableLiveData<>();
    private final LiveData<File> backFileData = backFile;
    private final MutableLiveData<File> handheldFile = new MutableLiveData<>();
    private final LiveData<File> handheldFileData = handheldFile;

    /**
     * maxSize, fromId and toId are boxed; null means not set.
     */
    private Long maxSize;

    private String token;

    private Long fromId;

    private Long toId;

    /**
     * These start as "" rather than null.
     */
    private String countryCode = "";

    private String phoneNumber = "";

    private String name = "";

    private boolean dialogHidden;

    private AppDialog dialog;

    private AppDialog loadingDialog;

    // Keeps the selected id type if the list still has it, otherwise selects the first one.
    private final void selectIdType(List<IdType> list) {
        IdType firstOrNull;
        // Matches by getIdType value, not by object identity, so a new list can keep the earlier
        // choice.
        IdType idType = selectedIdTypeData.getValue();
        if (idType != null) {
            Iterator<IdType> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    firstOrNull = null;
                    break;
                }
                firstOrNull = iterator.next();
                IdType candidate = firstOrNull;
                if (Intrinsics.areEqual(candidate.getIdType(), idType.getIdType())) {
                    break;
                }
            }
        } else {
            firstOrNull = null;
        }

        if (firstOrNull == null) {
            // Falls back to the first entry. An empty list throws IndexOutOfBoundsException.
            firstOrNull = list.get(0);
        }
        setSelectedIdType(firstOrNull);
    }

    // Keeps the selected country if present, else the user's location country, else the first one.
    private final void selectCountry(List<CountryWithIdTypes> list) {
        CountryWithIdTypes firstOrNull;
        CountryWithIdTypes defaultCountry;
        CountryWithIdTypes countryWithIdTypes = selectedCountryData.getValue();
        if (countryWithIdTypes != null) {
            Iterator<CountryWithIdTypes> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    firstOrNull = null;
                    break;
                }
                firstOrNull = iterator.next();
                CountryWithIdTypes country = firstOrNull;
                if (Intrinsics.areEqual(countryWithIdTypes.getCountryCode(), country.getCountryCode())) {
                    break;
                }
            }
        } else {
            firstOrNull = null;
        }

        // Fallback order: the previous country by code, then the country whose code equals the
        // user's location code, then the first entry.
        if (firstOrNull == null) {
            Iterator<CountryWithIdTypes> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    defaultCountry = null;
                    break;
                }
                defaultCountry = iterator.next();
                CountryWithIdTypes country = defaultCountry;
                // UserSession.loadUserInfo() is called again for each candidate.
                if (Intrinsics.areEqual(country.getCountryCode(), UserSession.loadUserInfo().getLocationCode())) {
                    break;
                }
            }

            if (defaultCountry == null) {
                // An empty list throws IndexOutOfBoundsException here.
                defaultCountry = list.get(0);
            }

            firstOrNull = defaultCountry;
        }

        setSelectedCountry(firstOrNull);
    }

    public final void setCountries(List<CountryWithIdTypes> data) {
        // The selection is made before the new list is published.
        selectCountry(data);
        countries.setValue(data);
    }

    public final void setDialog(AppDialog dialog) {
        this.dialog = dialog;
    }

    public final void setCountryCode(String str) {
        countryCode = str;
    }

    public final void setFrontFile(File file) {
        frontFile.setValue(file);
    }

    public final Long getToId() {
        return toId;
    }

    public final void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public final void setToken(String str) {
        token = str;
    }

    public final void setHandheldFile(File file) {
        handheldFile.setValue(file);
    }

    public final void setMaxSize(Long displayMaxSize) {
        maxSize = displayMaxSize;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPhoneNumber(String str) {
        phoneNumber = str;
    }

    public final void setBackFile(File file) {
        backFile.setValue(file);
    }

    public final void setToId(Long toId) {
        this.toId = toId;
    }

    public final LiveData<File> getBackFileData() {
        return backFileData;
    }

    public final AppDialog getLoadingDialog() {
        return loadingDialog;
    }

    public final LiveData<List<CountryWithIdTypes>> getCountriesData() {
        return countriesData;
    }

    public final AppDialog getDialog() {
        return dialog;
    }

    public final String getDialogText() {
        // Returns "" when hidden. Otherwise String.valueOf gives "null" while no dialog is set.
        String string = this.dialogHidden ? "" : String.valueOf(this.dialog);
        return string;
    }

    public final String getCountryCode2() {
        return countryCode;
    }

    public final Long getFromId() {
        return fromId;
    }

    public final LiveData<File> getFrontFileData() {
        return frontFileData;
    }

    public final String getToken() {
        return token;
    }

    public final LiveData<File> getHandheldFileData() {
        return handheldFileData;
    }

    public final Long getMaxSize() {
        return maxSize;
    }

    public final String getName() {
        return name;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final LiveData<CountryWithIdTypes> getSelectedCountryData() {
        return selectedCountryData;
    }

    public final LiveData<IdType> getSelectedIdTypeData() {
        return selectedIdTypeData;
    }

    public final LiveData<Integer> getStepData() {
        return stepData;
    }

    public final boolean isDialogHidden() {
        return dialogHidden;
    }

    public final void setDialogHidden(boolean dialogHidden) {
        this.dialogHidden = dialogHidden;
    }

    public final void setSelectedCountry(CountryWithIdTypes countryWithIdTypes) {
        // The id type is reselected from this country's list before the country is published. A
        // country with no id types throws IndexOutOfBoundsException.
        selectIdType(countryWithIdTypes.getIdTypes());
        selectedCountry.setValue(countryWithIdTypes);
    }

    public final void setSelectedIdType(IdType idType) {
        selectedIdType.setValue(idType);
    }

    public final void setStep(int i) {
        step.setValue(i);
    }

    public final void setLoadingDialog(AppDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
}
