/*
 * Builds the audio tools home screen from the front5 layout, in which each tool button starts one
 * activity, and three text links swap the main scroll view for a privacy policy, EULA or
 * disclaimer panel. All wiring happens once in onCreateView, and the listeners keep the views they
 * capture. The only state they share is visibility: opening a panel sets mainLayout to GONE and
 * that panel to VISIBLE, and its close button reverses both. The panels' body text views are given
 * a movement method so that links in them can be tapped.
 */
package front;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornetia.compressmp3.FilePicker_selectaudio;
import com.tornetia.compressmp3.Extract_Audio;
import com.tornetia.compressmp3.Join_music;
import com.tornetia.compressmp3.Main;
import com.tornetia.compressmp3.MainActivity;
import com.tornetia.compressmp3.Merge_music;
import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Volume_booster;
import com.tornetia.compressmp3.crop_front;


/**
 * Carries no fields, so each time the view is recreated, onCreateView looks up every view again
 * and attaches fresh listeners.
 */
public class FrontFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself, and attaching it here as well would add it twice.
        View thisView = inflater.inflate(R.layout.front5, container, false );
        Button single;
        Button multiple;
        Button cutter1;
        Button join1;
        Button merge1;
        Button volume_booster;
        Button audio_extract;
        Button audio_player;
        // Every lookup is cast straight to its widget type, so if front5 lacks one of these ids,
        // findViewById returns null and the matching setOnClickListener call below throws.
        single = (Button) thisView.findViewById(R.id.single);
        multiple = (Button) thisView.findViewById(R.id.multiple);
        cutter1 =(Button) thisView.findViewById(R.id.cutter1);
        join1 =(Button) thisView.findViewById(R.id.join1);
        merge1 =(Button) thisView.findViewById(R.id.merge1);
        volume_booster =(Button) thisView.findViewById(R.id.volume_booster);
        audio_extract =(Button) thisView.findViewById(R.id.audio_extract);
        audio_player =(Button) thisView.findViewById(R.id.audio_player);

        // These are declared final so the anonymous listeners below can capture them; together
        // they hold the visibility state that the open and close handlers switch between.
        final LinearLayout llPrivacyPolicy = (LinearLayout)thisView.findViewById(R.id.ll_privacyPolicy);
        final LinearLayout llEula = (LinearLayout)thisView.findViewById(R.id.ll_eula);
        final LinearLayout llDisclamer = (LinearLayout)thisView.findViewById(R.id.ll_disclaimer);
        final ScrollView mainLayout = (ScrollView)thisView.findViewById(R.id.main_ll);
        ImageButton btnPrivacyPolicyClose = (ImageButton)thisView.findViewById(R.id.btn_privacyPolicyClose);
        ImageButton btnEulaClose = (ImageButton)thisView.findViewById(R.id.btn_eulaClose);
        ImageButton btnDisclamerClose = (ImageButton)thisView.findViewById(R.id.btn_disclaimerClose);

        // These three text views open the panels; the panel bodies are the separate text_*1 views
        // looked up near the end.
        TextView tvPrivacyPolicy = (TextView)thisView.findViewById(R.id.text_privacyPolicy);
        TextView tvEula = (TextView)thisView.findViewById(R.id.text_eula);
        TextView tvDisclamer = (TextView)thisView.findViewById(R.id.text_disclaimer);

        // Each tool button builds an explicit Intent for one activity class with no extras and
        // passes it to startActivity. Adding a tool needs a Button in front5, a lookup above and a listener
        // like these.
        single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getActivity() supplies the Context, and the class literal alone picks the
                // target, so the Intent carries no data from this screen.
                Intent startIntent = new Intent(getActivity(), Main.class);
                startActivity(startIntent);

            }});
        multiple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Main and MainActivity are two different targets, one for the single button and
                // one for the multiple button.
                Intent startIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(startIntent);

            }});
        cutter1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), crop_front.class);
                startActivity(startIntent);

            }});
        join1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Join_music.class);
                startActivity(startIntent);

            }});
        merge1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Merge_music.class);
                startActivity(startIntent);

            }});
        volume_booster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Volume_booster.class);
                startActivity(startIntent);

            }});
        audio_extract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Extract_Audio.class);
                startActivity(startIntent);

            }});
        audio_player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The audio_player button opens FilePicker_selectaudio, so the button id does not
                // name its target class.
                Intent startIntent = new Intent(getActivity(), FilePicker_selectaudio.class);
                startActivity(startIntent);

            }});
        // Each open handler hides the main scroll view before showing its one panel and touches no
        // other panel.
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                llPrivacyPolicy.setVisibility(View.VISIBLE);
            }});
        tvEula.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                llEula.setVisibility(View.VISIBLE);
            }});
        tvDisclamer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                llDisclamer.setVisibility(View.VISIBLE);
            }});
        // Each close handler shows mainLayout again and hides only its own panel, restoring the
        // layout to its state before the matching open.
        btnPrivacyPolicyClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.VISIBLE);
                llPrivacyPolicy.setVisibility(View.GONE);
            }});
        btnEulaClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.VISIBLE);
                llEula.setVisibility(View.GONE);
            }});
        btnDisclamerClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.VISIBLE);
                llDisclamer.setVisibility(View.GONE);
            }});

        // The second setMovementMethod call replaces the first, so the view ends up with
        // LinkMovementMethod, which handles taps on links and also scrolls, because it extends
        // ScrollingMovementMethod.
        TextView privacyPolicy = (TextView) thisView.findViewById(R.id.text_privacyPolicy1);
        privacyPolicy.setMovementMethod(new ScrollingMovementMethod());
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        TextView disclaimer = (TextView) thisView.findViewById(R.id.text_disclaimer1);
        disclaimer.setMovementMethod(new ScrollingMovementMethod());
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        TextView eula = (TextView) thisView.findViewById(R.id.text_eula1);
        eula.setMovementMethod(new ScrollingMovementMethod());
        eula.setMovementMethod(LinkMovementMethod.getInstance());


        // The view is returned with all listeners attached, and the fragment framework places it
        // in container.
        return  thisView;
    }
}
