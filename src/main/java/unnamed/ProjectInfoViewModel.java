package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.quarenia.trade.model.marketinfo.ProjectInfoItem;

public class ProjectInfoViewModel extends BaseViewModel {
    /**
     * Changed only through setProjectInfo; observers read it from getProjectInfo.
     */
    private final MutableLiveData<ProjectInfoItem> projectInfo = new MutableLiveData<>();

    public MutableLiveData<ProjectInfoItem> getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfoItem projectInfoItem) {
        this.projectInfo.setValue(projectInfoItem);
    }

    /**
     * The asset code of the coin the screen shows (the collection calls send it).
     */
    private String coinCode;

    /**
     * The chart's time mode, as the landscape screen hands it back.
     */
    private final MutableLiveData<Integer> timeMode = new MutableLiveData<>();

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode.setValue(timeMode);
    }
}
