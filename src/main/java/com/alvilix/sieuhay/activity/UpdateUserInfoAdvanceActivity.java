/*
 * Shows a form for a user's extra profile details (two spinners and ten text fields), fills it
 * from the server and sends the edited values back. onCreate finds the views, attaches listeners,
 * and calls loadUserInfo when MainActivity.currentUser is set. That request is handed to
 * UpdateInfoResponseCallback. populateForm copies a UserProfileResponse into the widgets.
 * submitForm checks that every field is filled, shows the progress bar and enqueues the update
 * with UpdateInfoCallback; handleUpdateResult then either closes the screen or brings the form
 * back. The static MainActivity.currentUser supplies the id and auth for both requests, and a
 * left-to-right swipe closes the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.listener.PersonalityEditorActionListener;
import app.listener.SkillsEditorActionListener;
import app.listener.FavoritePlaceEditorActionListener;
import app.listener.FavoriteFoodEditorActionListener;
import app.listener.IdolEditorActionListener;
import app.listener.FavoriteSongEditorActionListener;
import app.listener.FavoriteSportEditorActionListener;
import app.listener.SelfDescriptionEditorActionListener;
import app.listener.UpdateInfoClickListener;
import app.listener.UpdateInfoShowHideListener;
import app.listener.UpdateInfoFadeListener;
import app.listener.UpdateInfoResponseCallback;
import app.listener.UpdateInfoConfirmCallback;
import app.listener.UpdateInfoCallback;
import app.listener.HobbiesEditorActionListener;
import app.listener.SocialPageEditorActionListener;
import app.story.model.StatusMessage;
import app.story.model.UserProfileResponse;
import app.story.model.UserAccount;
import app.api.ApiService;
import app.ui.ViewUtils;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The activity is its own gesture listener, so the detector built in onCreate reports gestures
 * back to these methods. Only onFling acts on them.
 */
public class UpdateUserInfoAdvanceActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{
    /**
     * Assigned at the very end of onCreate, after every view has been looked up.
     */
    public GestureDetector gestureDetector;
    /**
     * Used as the log tag for the exceptions caught in dispatchTouchEvent and onFling.
     */
    public final String tag= UpdateUserInfoAdvanceActivity.class.getSimpleName();

    /**
     * Assigned in onCreate. The null checks in populateForm let it be called without touching a
     * widget that has not been looked up yet.
     */
    public Spinner zodiacSpinner, bloodGroupSpinner;
    public EditText hobbiesInput, socialPageInput, personalityInput, skillsInput, favoritePlaceInput, favoriteFoodInput, idolInput, favoriteSongInput, favoriteSportInput, selfDescriptionInput;
    public Button acceptButton;

    /**
     * showProgress hides one of these two views and shows the other, so the form and the spinner
     * are never visible together.
     */
    public View formView,progressBar;

    /**
     * Every level from the response down to getThongTinCaNhan() must be non-null before any field is
     * filled. If any level is null, the form is left as it was.
     */
    public final void populateForm(final UserProfileResponse profile,String uid,boolean isSilent){
        // A non-null profile only fills the form. A null profile goes to the else branch, which
        // never touches the widgets.
        if(profile!=null){
            if(profile.getData() !=null && profile.getData().getThongTinCaNhan() !=null){
                if(zodiacSpinner!=null){
                    // Positions 0–11 assume the spinner's entries are listed in exactly this
                    // order. A value matching no case leaves the current selection unchanged.
                    // A missing value reads "null" and so matches no case either.
                    switch (String.valueOf(profile.getData().getThongTinCaNhan().getCungHoangDao())){
                        case "Bạch Dương":
                            zodiacSpinner.setSelection(0);
                            break;
                        case "Kim Ngưu":
                            zodiacSpinner.setSelection(1);
                            break;
                        case "Song Tử":
                            zodiacSpinner.setSelection(2);
                            break;
                        case "Cự Giải":
                            zodiacSpinner.setSelection(3);
                            break;
                        case "Sư Tử":
                            zodiacSpinner.setSelection(4);
                            break;
                        case "Xử Nữ":
                            zodiacSpinner.setSelection(5);
                            break;
                        case "Thiên Bình":
                            zodiacSpinner.setSelection(6);
                            break;
                        case "Thiên Yết":
                            zodiacSpinner.setSelection(7);
                            break;
                        case "Nhân Mã":
                            zodiacSpinner.setSelection(8);
                            break;
                        case "Ma Kết":
                            zodiacSpinner.setSelection(9);
                            break;
                        case "Bảo Bình":
                            zodiacSpinner.setSelection(10);
                            break;
                        case "Song Ngư":
                            zodiacSpinner.setSelection(11);
                            break;
                    }
                }

                if(bloodGroupSpinner!=null){
                    // Positions 0–3 assume the spinner's entries follow this order. An unmatched
                    // value keeps the current selection.
                    // A missing value reads "null" and so matches no case either.
                    switch (String.valueOf(profile.getData().getThongTinCaNhan().getNhomMau())){
                        case "Nhóm máu A":
                            bloodGroupSpinner.setSelection(0);
                            break;
                        case "Nhóm máu B":
                            bloodGroupSpinner.setSelection(1);
                            break;
                        case "Nhóm máu AB":
                            bloodGroupSpinner.setSelection(2);
                            break;
                        case "Nhóm máu O":
                            bloodGroupSpinner.setSelection(3);
                            break;
                    }
                }
                // Each text field is filled on its own. A null view is skipped and the remaining
                // fields are still filled.
                if(hobbiesInput!=null) hobbiesInput.setText(profile.getData().getThongTinCaNhan().getSoThich());
                if(socialPageInput !=null) socialPageInput.setText(profile.getData().getThongTinCaNhan().getTrangMXH());
                if(personalityInput !=null) personalityInput.setText(profile.getData().getThongTinCaNhan().getTinhCach());
                if(skillsInput !=null) skillsInput.setText(profile.getData().getThongTinCaNhan().getKyNang());
                if(favoritePlaceInput !=null) favoritePlaceInput.setText(profile.getData().getThongTinCaNhan().getDiaDiemYeuThich());
                if(favoriteFoodInput !=null) favoriteFoodInput.setText(profile.getData().getThongTinCaNhan().getMonAnYeuThich());
                if(idolInput !=null) idolInput.setText(profile.getData().getThongTinCaNhan().getThanTuong());
                if(favoriteSongInput !=null) favoriteSongInput.setText(profile.getData().getThongTinCaNhan().getNhacYeuThich());
                if(favoriteSportInput !=null) favoriteSportInput.setText(profile.getData().getThongTinCaNhan().getMonTheThaoYeuThich());
                if(selfDescriptionInput !=null) selfDescriptionInput.setText(profile.getData().getThongTinCaNhan().getMoTa());
            }
        }
        else{
            // When the profile is null, the call was silent, and a user is logged in, the device
            // is registered through MainActivity with the user's tag and MainActivity.androidId.
            // UpdateInfoConfirmCallback handles the result. A non-silent call with a null profile
            // does nothing here.
            if(isSilent && MainActivity.currentUser!=null){
                MainActivity.registerDevice(UpdateUserInfoAdvanceActivity.this,"https://api.reader.example",MainActivity.currentUser.getTag(), MainActivity.androidId,new UpdateInfoConfirmCallback(UpdateUserInfoAdvanceActivity.this));
            }
        }
    }

    /**
     * Short toast on this activity. handleUpdateResult uses it for both its success and failure
     * messages.
     */
    public final void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null and
        // the listener calls that follow would throw.
        setContentView(R.layout.activity_update_user_info_advance);

        Toolbar tb= findViewById(R.id.toolbar);
        // Sets the toolbar title from the string resource, then enables title display on the
        // object setupToolbar returns.
        ViewUtils.setupToolbar(UpdateUserInfoAdvanceActivity.this,tb,R.string.update_advance_info_user,true,true).setDisplayShowTitleEnabled(true);

        zodiacSpinner=findViewById(R.id.spinner_cung_hoang_dao);
        // Each spinner gets its own listener instance. The listener only restyles the selected
        // item's view.
        zodiacSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());
        bloodGroupSpinner=findViewById(R.id.spinner_nhom_mau);
        bloodGroupSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());

        hobbiesInput=findViewById(R.id.tv_so_thich);
        // Each text field gets a separate editor-action listener built with this activity, so a
        // keyboard action on one field is handled by that field's own class.
        hobbiesInput.setOnEditorActionListener(new HobbiesEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        socialPageInput=findViewById(R.id.tv_trang_mang_xa_hoi);
        socialPageInput.setOnEditorActionListener(new SocialPageEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        personalityInput=findViewById(R.id.tv_tinh_cach);
        personalityInput.setOnEditorActionListener(new PersonalityEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        skillsInput=findViewById(R.id.tv_ky_nang);
        skillsInput.setOnEditorActionListener(new SkillsEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        favoritePlaceInput=findViewById(R.id.tv_dia_diem_yeu_thich);
        favoritePlaceInput.setOnEditorActionListener(new FavoritePlaceEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        favoriteFoodInput=findViewById(R.id.tv_mon_an_yeu_thich);
        favoriteFoodInput.setOnEditorActionListener(new FavoriteFoodEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        idolInput=findViewById(R.id.tv_than_tuong);
        idolInput.setOnEditorActionListener(new IdolEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        favoriteSongInput=findViewById(R.id.tv_bai_hat_yeu_thich);
        favoriteSongInput.setOnEditorActionListener(new FavoriteSongEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        favoriteSportInput=findViewById(R.id.tv_mon_the_thao_yeu_thich);
        favoriteSportInput.setOnEditorActionListener(new FavoriteSportEditorActionListener(UpdateUserInfoAdvanceActivity.this));
        selfDescriptionInput=findViewById(R.id.tv_tu_bach_ban_than);
        selfDescriptionInput.setOnEditorActionListener(new SelfDescriptionEditorActionListener(UpdateUserInfoAdvanceActivity.this));

        acceptButton=findViewById(R.id.btn_accept);
        // Tapping accept goes through UpdateInfoClickListener, which receives this activity.
        acceptButton.setOnClickListener(new UpdateInfoClickListener(UpdateUserInfoAdvanceActivity.this));

        formView=findViewById(R.id.sv_update_basic_info_form);
        progressBar=findViewById(R.id.pb_update_progress);

        UserAccount user= MainActivity.currentUser;
        // The load only starts when a user is logged in, and it is marked silent. Without a user
        // the form keeps the layout's defaults.
        if(user!=null) loadUserInfo(user.getId(),true);

        // Built after every view exists. From here on, dispatchTouchEvent and onTouchEvent can
        // pass events to it.
        gestureDetector=new GestureDetector(this,this);
    }

    /**
     * On success the server's data string is shown and the activity finishes, so the progress bar
     * is never hidden again. A null or failed response shows a fixed message and brings the form
     * back so the user can retry.
     */
    public final void handleUpdateResult(StatusMessage response){
        if(response!=null && response.isSuccess()){
            showToast(response.getData());
            finish();
        }
        else {
            showToast("Cập nhật không thành công. Thử lại sau ít phút.");
            showProgress(false);
        }
    }

    public final void submitForm(){
        // Without a logged-in user nothing is read or sent. The user's id and auth are needed
        // below.
        if(MainActivity.currentUser == null) return;
        String zodiac= zodiacSpinner.getSelectedItem().toString(),blood= bloodGroupSpinner.getSelectedItem().toString(),hobbies= hobbiesInput.getText().toString();
        String socialPage= socialPageInput.getText().toString(),persona= personalityInput.getText().toString(),skills= this.skillsInput.getText().toString();
        String place= favoritePlaceInput.getText().toString(),food= favoriteFoodInput.getText().toString(),idol= idolInput.getText().toString();
        String song= favoriteSongInput.getText().toString(),sport= favoriteSportInput.getText().toString(),description= selfDescriptionInput.getText().toString();
        // Every check below runs even after an earlier one fails, so every empty field gets its
        // error at once. focusView ends on the last empty field in check order. For example, if
        // hobbies and self-description are both empty, focus goes to the self-description input.
        View focusView=null;
        boolean cancel=false;
        // The two spinners and the hobbies field only take focus when empty. The fields after them
        // also get a required-field error.
        if(TextUtils.isEmpty(zodiac)){
            cancel=true;
            focusView=zodiacSpinner;
        }
        if(TextUtils.isEmpty(blood)){
            cancel=true;
            focusView=bloodGroupSpinner;
        }
        if(TextUtils.isEmpty(hobbies)){
            cancel=true;
            focusView=hobbiesInput;
        }
        if(TextUtils.isEmpty(socialPage)){
            cancel=true;
            socialPageInput.setError(getString(R.string.error_field_required));
            focusView=socialPageInput;
        }
        if(TextUtils.isEmpty(persona)){
            cancel=true;
            personalityInput.setError(getString(R.string.error_field_required));
            focusView=personalityInput;
        }
        if(TextUtils.isEmpty(skills)){
            cancel=true;
            this.skillsInput.setError(getString(R.string.error_field_required));
            focusView=this.skillsInput;
        }
        if(TextUtils.isEmpty(place)){
            cancel=true;
            favoritePlaceInput.setError(getString(R.string.error_field_required));
            focusView=favoritePlaceInput;
        }
        if(TextUtils.isEmpty(food)){
            cancel=true;
            favoriteFoodInput.setError(getString(R.string.error_field_required));
            focusView=favoriteFoodInput;
        }
        if(TextUtils.isEmpty(idol)){
            cancel=true;
            idolInput.setError(getString(R.string.error_field_required));
            focusView=idolInput;
        }
        if(TextUtils.isEmpty(song)){
            cancel=true;
            favoriteSongInput.setError(getString(R.string.error_field_required));
            focusView=favoriteSongInput;
        }
        if(TextUtils.isEmpty(sport)){
            cancel=true;
            favoriteSportInput.setError(getString(R.string.error_field_required));
            focusView=favoriteSportInput;
        }
        if(TextUtils.isEmpty(description)){
            cancel=true;
            selfDescriptionInput.setError(getString(R.string.error_field_required));
            focusView=selfDescriptionInput;
        }

        // cancel is only set together with focusView, so focusView is non-null here.
        if(cancel) focusView.requestFocus();
        else{
            // The form is hidden before the request starts and stays hidden until
            // handleUpdateResult runs.
            showProgress(true);
            String uid= MainActivity.currentUser.getId();

            // Below Lollipop, the builder is configured through ViewUtils.configureClient with a
            // compatible TLS spec, then MODERN_TLS, then CLEARTEXT, with 15-second read and
            // connect timeouts. On newer devices the plain builder is used as is.
            Retrofit.Builder builder=new Retrofit.Builder();
            // Older devices get explicit TLS versions and cipher suites
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .supportsTlsExtensions(true)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                        .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                        .build();
                OkHttpClient.Builder builder1=new OkHttpClient.Builder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS);
                ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT},builder1,builder);
            }
            // The same base address is used here and in loadUserInfo.
            ApiService apiService= ViewUtils.createService(builder.baseUrl("https://api.reader.example"),ApiService.class);
            // The auth value starts with "Bearer ". ViewUtils.appendMessage builds the rest from
            // the current user, whereas loadUserInfo appends the user's tag directly.
            StringBuilder auth= ViewUtils.startBuilder("Bearer ");
            // Thirteen strings are passed in the order ApiService.updateAdvancedInfo declares
            // them, from uid through description, followed by the auth value. Reordering them here
            // would send values under the wrong fields.
            Call<StatusMessage> updateCall= apiService.updateAdvancedInfo(uid,zodiac,blood,hobbies,socialPage,persona,skills,place,food,idol,song,sport,description, ViewUtils.appendMessage(MainActivity.currentUser,auth));
            // Runs asynchronously. UpdateInfoCallback holds this activity, and the method returns
            // right away with the progress bar showing.
            updateCall.enqueue(new UpdateInfoCallback(UpdateUserInfoAdvanceActivity.this));
        }
    }

    /**
     * Restyles whichever item view a spinner reports as selected. It does not store the choice,
     * because submitForm reads it straight from the spinner.
     */
    private class SpinnerItemSelectedListener implements  Spinner.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The item view can be null, so restyling is skipped in that case. The cast assumes
            // the spinner's item layout is a TextView.
            if(view!=null){
                TextView tv = (TextView)view;
                tv.setTextColor(android.support.v4.content.ContextCompat.getColor(UpdateUserInfoAdvanceActivity.this, R.color.color_blue));
                // setTextSize with a plain float is in scaled pixels, so the selected item is
                // drawn at 10sp in the blue color resource.
                tv.setTextSize(10);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Needs MainActivity.currentUser to be non-null, because its tag is appended to the auth
     * value. onCreate only calls this after checking that.
     */
    public final void loadUserInfo(String uid,boolean isSilent){
        // Builds the client the same way as submitForm, including the extra TLS setup below
        // Lollipop.
        Retrofit.Builder builder=new Retrofit.Builder();
        // Older devices get explicit TLS versions and cipher suites
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            OkHttpClient.Builder builder1=new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT},builder1,builder);
        }
        ApiService apiService = ViewUtils.createService(builder.baseUrl("https://api.reader.example"),ApiService.class);
        StringBuilder auth=ViewUtils.startBuilder("Bearer ");
        // The auth value is "Bearer " followed by the current user's tag.
        Call<UserProfileResponse> profileCall=apiService.getUserDetail(uid,auth.append(MainActivity.currentUser.getTag()).toString());
        // uid and isSilent are passed to UpdateInfoResponseCallback together with this activity.
        profileCall.enqueue(new UpdateInfoResponseCallback(UpdateUserInfoAdvanceActivity.this,uid,isSilent));
    }

    // Progress Indication
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        // Both views animate over the system's short animation duration.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is switched immediately and alpha animates toward 0 or 1. The show flag is
        // given to each view's animation listener along with this activity.
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new UpdateInfoShowHideListener(UpdateUserInfoAdvanceActivity.this,show));

        // The reverse of the form. It is visible with alpha 1 while a request runs and hidden with
        // alpha 0 otherwise.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new UpdateInfoFadeListener(UpdateUserInfoAdvanceActivity.this,show));
    }

    // Touch Event
    @Override
    public boolean dispatchTouchEvent(MotionEvent e){
        try {
            // Views handle the event first, so taps and typing still reach the form. The return
            // value is then the gesture detector's result, not the super call's.
            super.dispatchTouchEvent(e);
            return gestureDetector.onTouchEvent(e);
        }
        catch (Exception e1){
            // Any exception during dispatch is logged and the event is reported as not consumed.
            Log.d(tag,e1.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated. Only the toolbar's home button is handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up/home button closes the screen, running any exit transition.
                // Other items go to the default handling.
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        // Nothing is reloaded on resume. The form is only filled from the load started in
        // onCreate.
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches no view consumed are still passed to the detector, but always reported as not
        // handled.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // None of these gesture callbacks consume the event, so a fling is the only gesture with
        // an effect.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Direction is decided by the larger of the horizontal and vertical travel between the two
        // events.
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            int SWIPE_THRESHOLD = 130;
            int SWIPE_VELOCITY_THRESHOLD = 110;
            if (Math.abs(diffX) > Math.abs(diffY)){ // logic chuyển activity trái, phải
                // Both the distance (over 130) and the speed (over 110) must be exceeded. For
                // example, diffX 200, diffY 50 and velocityX 300 passes, and with diffX positive
                // the activity finishes. With diffX -200 nothing happens.
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
                    if(diffX>0){ // Left->Right gesture

                        finish();
                    }
                }
                // Any mostly horizontal fling is reported as handled, even when it is too short,
                // too slow, or right-to-left. Mostly vertical flings return false.
                return true;
            }
            return false;
        }
        catch (Exception ex){
            // Exceptions are logged and the fling is reported as not handled.
            Log.d(tag,ex.getMessage());
        }
        return false;
    }
}
