/*
 * Presents a tariff filter with four range seek bars, for price, minutes, SMS and internet, and
 * hands the chosen bounds to TariffResultFragment. Each bar's listener rounds both thumbs and
 * rewrites its label. The button reads the thumbs again through helpers that round the same way,
 * so the values sent match what the labels show. The host must be MainActivity: the fragment
 * changes its toolbar title and menu when shown and resumed, and calls showMenuItem on destroy.
 * MainActivity.positionCompany picks the bottom sheet background, and an optional color argument
 * tints the button.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.utils.range_seekbar.OnRangeChangedListener;
import uz.pdp.activemobile2.utils.range_seekbar.RangeSeekBar;

public class ChooseTariff extends Fragment {

    private RangeSeekBar priceSeekBar, minutSeekBar, smsSeekBar, internetSeekBar;
    private AppCompatTextView priceTariff, minutTarif, smsTarif, internetTarif, button;
    View design_bottom_sheet;
    ImageView home;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_tarif,container,false);
        ((MainActivity)getActivity()).changeToolbar(getResources().getString(R.string.choose_tariff));
        ((MainActivity)getActivity()).changeMenu();

        design_bottom_sheet = view.findViewById(R.id.design_bottom_sheet);
        home = view.findViewById(R.id.home);
        priceSeekBar = view.findViewById(R.id.range_seek_price);
        minutSeekBar = view.findViewById(R.id.range_Seek_min);
        smsSeekBar = view.findViewById(R.id.range_seek_sms);
        internetSeekBar = view.findViewById(R.id.range_seek_internet);
        priceTariff = view.findViewById(R.id.subscription_fee);
        minutTarif = view.findViewById(R.id.minut_fee);
        smsTarif = view.findViewById(R.id.sms_fee);
        internetTarif = view.findViewById(R.id.internet_fee);
        button = view.findViewById(R.id.choose_btn);

        // Values 0 to 4 each map to one drawable; any other value leaves the layout's own
        // background.
        if (MainActivity.positionCompany == 1) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ums);
        } else if (MainActivity.positionCompany == 0) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_uzmobile);
        } else if (MainActivity.positionCompany == 2) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_ucell);
        } else if (MainActivity.positionCompany == 3) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_beeline);
        }else if (MainActivity.positionCompany == 4) {
            design_bottom_sheet.setBackgroundResource(R.drawable.ic_bottom_ellipce_perfectum);
        }



        // Back navigation pops the top back-stack entry.
        home.setOnClickListener((el)->{
            getFragmentManager().popBackStack();
        });

        if(getArguments()!=null){
            // getInt returns 0 when the bundle has no "color" key, and 0 as a color is fully
            // transparent.
            Integer color = getArguments().getInt("color");
            button.setBackgroundColor(color);

        }

        // range seek bar for priceTariffs
        priceSeekBar.setProgress(0f,50000f);
        // The first label takes the right thumb's progress cast to int, so it is truncated rather
        // than rounded and has no sum unit, unlike the labels the listener writes later.
        String firstPrice = (int)priceSeekBar.getRightSeekBar().getProgress()+" "+getResources().getString(R.string.until);
        priceTariff.setText(firstPrice);
        priceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Scale -2 rounds to hundreds with halves going up: 12349.9 becomes 12300 and
                // 12350 becomes 12400. intValue then yields the plain integer.
                int start = new BigDecimal(leftValue).setScale(-2, RoundingMode.HALF_UP).intValue();
                int end = new BigDecimal(rightValue).setScale(-2, RoundingMode.HALF_UP).intValue();
                // A left value above 0 shows both bounds. At exactly 0, only the upper bound and
                // its unit are shown.
                String setPrice = leftValue > 0 ? start + " " + getString(R.string.from) + " " + end + " " + getString(R.string.sum)+ " "+getString(R.string.until)
                        : end + " " + getString(R.string.sum) + " "+getString(R.string.until);
                priceTariff.setText(setPrice);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });


        // range seek bar for minutes
        minutSeekBar.setProgress(0f,1000f);
        // Like the price label, this first value is the right thumb truncated by the cast.
        String firstMin =  (int)minutSeekBar.getRightSeekBar().getProgress()+" "+getString(R.string.min)+" "+getString(R.string.until);
        minutTarif.setText(firstMin);
        minutSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Scale -1 rounds to tens: 437 becomes 440, 435 becomes 440 and 434.9 becomes 430.
                int start = new BigDecimal(leftValue).setScale(-1, RoundingMode.HALF_UP).intValue();
                int end = new BigDecimal(rightValue).setScale(-1, RoundingMode.HALF_UP).intValue();
                String setMin = leftValue > 0 ? start + " " +getString(R.string.from)+" " + end + " " + getString(R.string.min)+" "+getString(R.string.until)
                        : end + " " + getString(R.string.min)+" "+getString(R.string.until);
                minutTarif.setText(setMin);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });


        //range seek bar for sms
        smsSeekBar.setProgress(0f,1000f);
        String firstSms = (int)smsSeekBar.getRightSeekBar().getProgress()+" "+getString(R.string.ta)+" "+getString(R.string.until);
        smsTarif.setText(firstSms);
        smsSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same rounding to tens as the minutes bar, with the ta string as the unit.
                int start = new BigDecimal(leftValue).setScale(-1, RoundingMode.HALF_UP).intValue();
                int end = new BigDecimal(rightValue).setScale(-1, RoundingMode.HALF_UP).intValue();
                String setSms = leftValue > 0 ? start + " "+getString(R.string.from)+" " + end + " " +getString(R.string.ta)+" "+getString(R.string.until)
                        : end + " " +getString(R.string.ta)+" "+getString(R.string.until);
                smsTarif.setText(setSms);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });


        // range seek bar for internet tariff
        internetSeekBar.setProgress(0f,10f);
        String firstInternet =(int)internetSeekBar.getRightSeekBar().getProgress()+" "+getString(R.string.gb)+" "+getString(R.string.until);
        internetTarif.setText(firstInternet);
        internetSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Scale 1 keeps one decimal, and intValue then drops it: 2.76 becomes 2.8 and then
                // 2. Values below 0.95 therefore show as 0.
                int start = new BigDecimal(leftValue).setScale(1,RoundingMode.HALF_UP).intValue();
                int end = new BigDecimal(rightValue).setScale(1, RoundingMode.HALF_UP).intValue();
                // As in the other bars, a left value of 0 shows only the upper bound.
                String setInternet = leftValue > 0 ? start + " "+getString( R.string.from)+" " + end + " "+getString(R.string.gb)+" "+getString(R.string.until)
                        : end + " " +getString(R.string.gb)+" "+getString(R.string.until);
                internetTarif.setText(setInternet);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the thumbs at click time instead of keeping listener values, so a bar that
                // was never moved still yields its initial bounds.
                int priceStart = getPriceInInt(priceSeekBar.getLeftSeekBar().getProgress());
                int priceEnd = getPriceInInt(priceSeekBar.getRightSeekBar().getProgress());

                int minutStart = getMSInInt(minutSeekBar.getLeftSeekBar().getProgress());
                int minutEnd = getMSInInt(minutSeekBar.getRightSeekBar().getProgress());

                int smsStart = getMSInInt(smsSeekBar.getLeftSeekBar().getProgress());
                int smsEnd = getMSInInt(smsSeekBar.getRightSeekBar().getProgress());
                
                int internetStart = getInternetInInt(internetSeekBar.getLeftSeekBar().getProgress());
                int internetEnd = getInternetInInt(internetSeekBar.getRightSeekBar().getProgress());
                
                Bundle bundle = new Bundle();
                Fragment fragment =new TariffResultFragment();
                bundle.putInt("price_start",priceStart);
                bundle.putInt("price_end",priceEnd);

                bundle.putInt("min_start",minutStart);
                bundle.putInt("min_end",minutEnd);

                bundle.putInt("sms_start",smsStart);
                bundle.putInt("sms_end",smsEnd);
                // Internet bounds are sent multiplied by 1000. Fractions are dropped before the
                // multiplication, so a thumb at 3 goes out as 3000 and one at 2.5 as 2000.
                bundle.putInt("internet_start",internetStart*1000);
                bundle.putInt("internet_end",internetEnd*1000);


                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // With addToBackStack, the replaced filter keeps its instance: its view is torn
                // down but onDestroy does not run, so showMenuItem is not called on the way to the
                // results.
                fragmentTransaction.replace(R.id.container, fragment);
                // The back-stack entry lets back return to this filter.
                fragmentTransaction.addToBackStack(fragment.toString());
                fragmentTransaction.commit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Calls changeMenu again on each resume, so the menu is set whenever this fragment returns
        // to the foreground, not only when its view is first created.
        super.onResume();
        ((MainActivity)getActivity()).changeMenu();
    }

    @Override
    public void onDestroy() {
        // Restores the menu item when the fragment is finally destroyed. getActivity must still be
        // a MainActivity here, or the cast throws.
        super.onDestroy();
        ((MainActivity)getActivity()).showMenuItem();
    }

    /**
     * Same hundreds rounding as the price listener, so 49960 is sent as 50000.
     */
    private int getPriceInInt(float price){
        return new BigDecimal(price).setScale(-2, RoundingMode.HALF_UP).intValue();
    }
    /**
     * Tens rounding shared by the minutes and SMS bars: 996 is sent as 1000.
     */
    private int getMSInInt(float ms){
        return new BigDecimal(ms).setScale(-1, RoundingMode.HALF_UP).intValue();
    }
    /**
     * Keeps internet rounding in step with its listener: round to one decimal, then truncate to a
     * whole number.
     */
    private int getInternetInInt(float internet){
        return new BigDecimal(internet).setScale(1, RoundingMode.HALF_UP).intValue();
    }
}
