/*
 * Builds the video tools home screen from the front_video layout, in which seven buttons each
 * start one video activity. Three text links switch between the main scroll view and a privacy
 * policy, EULA or disclaimer panel. Everything is set up in one pass of onCreateView. The
 * listeners share state only through the visibility of mainLayout and the three panels, which each
 * open and close pair flips in opposite directions.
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

import com.tornetia.compressmp3.CameraRecord;
import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VaddAudio_front;
import com.tornetia.compressmp3.Vcrop_front;
import com.tornetia.compressmp3.Vgif_front;
import com.tornetia.compressmp3.Video_compress;
import com.tornetia.compressmp3.Video_compress_folder;
import com.tornetia.compressmp3.Video_join;


/**
 * Keeps no state of its own between calls, so a recreated view is found and wired again from
 * scratch.
 */
public class VideoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container is passed only for layout parameters; with attachToRoot false, the
        // fragment framework adds the view after this method returns.
        View thisView = inflater.inflate(R.layout.front_video, container, false );
        Button single;
        Button multiple;
        Button cutter1;
        Button join1;
        Button merge1;
        Button camera_record;
        Button audio_add;
        // These look up the same R.id names the audio screen uses, but inside front_video; a
        // missing id gives null here and a crash when its listener is set.
        single = (Button) thisView.findViewById(R.id.single);
        multiple = (Button) thisView.findViewById(R.id.multiple);
        cutter1 =(Button) thisView.findViewById(R.id.cutter1);
        join1 =(Button) thisView.findViewById(R.id.join1);
        merge1 =(Button) thisView.findViewById(R.id.merge1);
        camera_record =(Button) thisView.findViewById(R.id.camera_record);
        audio_add =(Button) thisView.findViewById(R.id.audio_add);

        // These are final so that the anonymous click listeners can capture them and switch their
        // visibility later.
        final LinearLayout llPrivacyPolicy = (LinearLayout)thisView.findViewById(R.id.ll_privacyPolicy);
        final LinearLayout llEula = (LinearLayout)thisView.findViewById(R.id.ll_eula);
        final LinearLayout llDisclamer = (LinearLayout)thisView.findViewById(R.id.ll_disclaimer);
        final ScrollView mainLayout = (ScrollView)thisView.findViewById(R.id.main_ll);
        ImageButton btnPrivacyPolicyClose = (ImageButton)thisView.findViewById(R.id.btn_privacyPolicyClose);
        ImageButton btnEulaClose = (ImageButton)thisView.findViewById(R.id.btn_eulaClose);
        ImageButton btnDisclamerClose = (ImageButton)thisView.findViewById(R.id.btn_disclaimerClose);

        TextView tvPrivacyPolicy = (TextView)thisView.findViewById(R.id.text_privacyPolicy);
        TextView tvEula = (TextView)thisView.findViewById(R.id.text_eula);
        TextView tvDisclamer = (TextView)thisView.findViewById(R.id.text_disclaimer);

        // Each button sends an explicit Intent for a single activity, with no extras, to startActivity. The
        // merge1 id opens Vgif_front, so the id name does not match its target.
        single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The single button goes to Video_compress and the multiple button to
                // Video_compress_folder, with no extras on either Intent.
                Intent startIntent = new Intent(getActivity(), Video_compress.class);
                startActivity(startIntent);

            }});
        multiple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Video_compress_folder.class);

                startActivity(startIntent);

            }});
        cutter1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Vcrop_front.class);
                startActivity(startIntent);

            }});
        join1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Video_join.class);
                startActivity(startIntent);

            }});
        merge1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), Vgif_front.class);
                startActivity(startIntent);

            }});
        // Listener order has no effect, since each button gets exactly one listener and no
        // listener depends on another.
        audio_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), VaddAudio_front.class);
                startActivity(startIntent);
            }});
        camera_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(getActivity(), CameraRecord.class);
                startActivity(startIntent);

            }});
        // The open handlers set mainLayout to GONE and one panel to VISIBLE, leaving the other
        // panels as they were.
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
        // The close buttons undo their own panel's open step, showing mainLayout and hiding that
        // panel.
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

        // LinkMovementMethod replaces the ScrollingMovementMethod set just before it and, as its
        // subclass, still scrolls while also making links tappable.
        TextView privacyPolicy = (TextView) thisView.findViewById(R.id.text_privacyPolicy1);
        privacyPolicy.setMovementMethod(new ScrollingMovementMethod());
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        TextView disclaimer = (TextView) thisView.findViewById(R.id.text_disclaimer1);
        disclaimer.setMovementMethod(new ScrollingMovementMethod());
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        TextView eula = (TextView) thisView.findViewById(R.id.text_eula1);
        eula.setMovementMethod(new ScrollingMovementMethod());
        eula.setMovementMethod(LinkMovementMethod.getInstance());


        // Returned with all wiring done, so nothing else needs to run before the screen responds
        // to taps.
        return  thisView;
    }
}
