/*
 * Holds the state of a match screen as separate LiveData streams: both players, the current
 * question, grade, room number, a flag, the result and the match type. Screens observe through the
 * getters, and match code pushes values through the setters. Four setters post, so they may be
 * called from any thread, and observers see the value later on the main thread. The other four set
 * directly, so they must run on the main thread and deliver at once.
 */
package com.hk.brivonix.poetry.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.model.PoetryGrade;
import com.hk.brivonix.poetry.model.PoetryPKResult;
import com.hk.brivonix.poetry.model.PoetryQuestionModel;
import com.hk.brivonix.poetry.model.PoetryUser;

public class FightingViewModel extends ViewModel {

    private MutableLiveData<PoetryUser> rival = new MutableLiveData<>();
    private MutableLiveData<PoetryUser> mine = new MutableLiveData<>();
    private MutableLiveData<PoetryQuestionModel> questionModel = new MutableLiveData<>();
    private MutableLiveData<PoetryGrade> poetryGrade = new MutableLiveData<>();
    private MutableLiveData<PoetryCreatRoomNumber> roomNumber = new MutableLiveData<PoetryCreatRoomNumber>();
    private MutableLiveData<Integer> flag = new MutableLiveData<>();
    private MutableLiveData<PoetryPKResult> pkResult = new MutableLiveData<>();
    private MutableLiveData<Integer> fightingType = new MutableLiveData<>();

    /**
     * Each getter returns the LiveData object held at call time, so observers must attach before
     * onCleared swaps every field for a new one.
     */
    public LiveData<Integer> getFlag() {
        return flag;
    }

    public LiveData<PoetryGrade> getGrade() {
        return poetryGrade;
    }

    public LiveData<PoetryUser> getMine() {
        return mine;
    }

    public LiveData<PoetryPKResult> getPKResult() {
        return pkResult;
    }

    public LiveData<Integer> getPkType() {
        return fightingType;
    }

    public LiveData<PoetryQuestionModel> getQuestion() {
        return questionModel;
    }

    public LiveData<PoetryUser> getRival() {
        return rival;
    }

    public LiveData<PoetryCreatRoomNumber> getRoomNumber() {
        return roomNumber;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        rival = new MutableLiveData<PoetryUser>();
        mine = new MutableLiveData<PoetryUser>();
        questionModel = new MutableLiveData<PoetryQuestionModel>();
        poetryGrade = new MutableLiveData<PoetryGrade>();
        roomNumber = new MutableLiveData<PoetryCreatRoomNumber>();
        flag = new MutableLiveData<>();
        pkResult = new MutableLiveData<>();
        fightingType = new MutableLiveData<>();
    }

    /**
     * postValue may be called from a background thread; if several posts arrive before the main
     * thread runs, only the last one is delivered.
     */
    public void setFlag(Integer flag) {
        this.flag.postValue(flag);
    }

    /**
     * setValue must be called on the main thread and notifies active observers before it returns.
     */
    public void setGrade(PoetryGrade grade) {
        poetryGrade.setValue(grade);
    }

    public void setMine(PoetryUser user) {
        mine.setValue(user);
    }

    public void setPKResult(PoetryPKResult result) {
        pkResult.postValue(result);
    }

    public void setPkType(int type) {
        fightingType.postValue(type);
    }

    public void setQuestion(PoetryQuestionModel question) {
        questionModel.setValue(question);
    }

    public void setRival(PoetryUser rival) {
        this.rival.setValue(rival);
    }

    public void setRoomNumber(PoetryCreatRoomNumber roomNumber) {
        this.roomNumber.postValue(roomNumber);
    }
}
