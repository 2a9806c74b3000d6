/*
 * Probes once what media this device can decode and exposes the results as flags for choosing
 * image and video formats. init() must run first. It picks the image format by really decoding an
 * embedded image, which it tries only on mobile devices at API 31 or later. It then walks the
 * platform codec list, recording which audio and video decoders exist and whether a
 * hardware-backed one is present. Until init() runs, every flag reads false and the image format
 * is webp. The shouldUse methods combine these fixed flags with DeviceManager's CPU and battery
 * checks at each call.
 */
package tv.calbeto.android.play.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Base64;

import tv.calbeto.android.play.util.Utils;

public class CodecManager {
    private static final String TAG = "CodecManager";

    // static reference to itself
    private static CodecManager instance = null;
    
    /**
     * Decoder flags are filled only by init(), and none is ever reset from true to false: the
     * supports flags are only set to true. Each OnGPU flag is written only while it is still
     * false.
     */
    private Boolean supportsOPUS = false;
    private Boolean supportsHEVC = false;
    /**
     * hevcOnGPU, vp9OnGPU and av1OnGPU stay false below API 29, because
     * MediaCodecInfo.isHardwareAccelerated is only queried from that level on.
     */
    private Boolean hevcOnGPU = false;
    private Boolean supportsAV1 = false;
    private Boolean av1OnGPU = false;
    private Boolean supportsVP9 = false;
    private Boolean vp9OnGPU = false;
    /**
     * init() switches this to avif only when the decode probe succeeds, and nothing switches it
     * back.
     */
    private String imageFormat = "webp";

    // return the instance of CodecManager, create a new one if it's not instantiated
    public static CodecManager getInstance() {
        // Created lazily on the first call; later calls return the same object, so the results of
        // one init() are seen by every caller of getInstance.
        if (instance == null) {
            instance = new CodecManager();
        }
        return instance;
    }

    /**
     * Decides support by attempting a real decode with BitmapFactory rather than trusting the API
     * level. A non-null bitmap means true; a null result or any exception means false.
     */
    private boolean avifIsSupported() {
        boolean avifIsSupported = false;

        // Flag 0 is Base64.DEFAULT. The bytes are decoded afresh on every call, so each probe pays
        // for a full decode.
        byte[] avif = Base64.decode("AAAAHGZ0eXBtaWYxAAAAAG1pZjFhdmlmbWlhZgAAAPJtZXRhAAAAAAAAACtoZGxyAAAAAAAAAABwaWN0AAAAAAAAAAAAAAAAZ28tYXZpZiB2MAAAAAAOcGl0bQAAAAAAAQAAAB5pbG9jAAAAAARAAAEAAQAAAAABFgABAAATuwAAAChpaW5mAAAAAAABAAAAGmluZmUCAAAAAAEAAGF2MDFJbWFnZQAAAABnaXBycAAAAEhpcGNvAAAAFGlzcGUAAAAAAAACgAAAAoAAAAAQcGFzcAAAAAEAAAABAAAADGF2MUOBAAwAAAAAEHBpeGkAAAAAAwgICAAAABdpcG1hAAAAAAAAAAEAAQQBAoOEAAATw21kYXQSAAoHGSZn+f+wCDKtJxoWQAk8QIYAOOaGYeMOOJQQY6MOF1QAOwnj3tHJN36MAAEInbuvmqGCqO67Dt+aJNX2ZqKKZkR/VIZGncf+K4dSEec/1SoDAUHzC6dLHfo5H/6QBwrDqcmxMdoCyOHZg3O3lPqK3zOfEN2mVEX/R3gPJdYB/3a2T1yaK/alUEGVn04kFf/U9FmbSmwnL7uKpwk2WI8ESnnuAA0/d5ej4q4uw/OW4UO640OYBnLXMtZ//djt5o6tFhiE4pqjM9Gt1hh92w9PfJOuo/4ASE0ecILiHv88MV/gRfxrMoyWdSq8agC7LyRmH9iS4+krufuZCXk+kVgMzDIWHhgfPBQfXuK7EpYp6eaZFAk0TUamdpyTwIG/XYUI924CbB18lhKW13+cXcA8VHF2hIm6s+IFYPasXMQ3XA4gOh1GgieHTmDqtb7bJZb7vvdCSh2vYhczULRTM3WNKff0JCuswKISBX0OPjqT4QEemkmIslUEMafOHLKSojIpUfck5OwM92ehuf0QajbekTZRIPFbAaLz25NGs394fTm/aHdZ1ZXaZlQ04d2npS7JpKjv8TKYCe6gvEBrn149S/nkSXHHXh1W72fOaluyJHlgVO9E5vYfXwoz2gfMgOwnz2UYtqCYdz+b2fLfFkDCrJ/sZbmmeJ/y6S2Dy0yYAJU6BMUrUDBG1Mby7DIeBuX2iRacAgmA2RzHBFUoAy/KpggnqqCSYji2PE2pexl1Vn6hpICKHsN23aI1qO1fN/WWRFgh01M4xm7gK/t017GlSJCuD5GEnYFmBfpjGbUX7Dv5isqxdwIg0hJdaK5CEhq196ED1VoIQGNCHedkhneCZgJTbpU4rJFO3mx6JkDnK+2RIdQdOK/UT04BDUBDuiim8rOaazv90mn6e/IAtPJp+Ffp3L1gtcS0QsHBLcLREq+qIJd3wHUH6c4lFqueACoMnyb6jwywP4JbjpTUMea3JbspHUWsG3oALHticPuOuniQEK5WTfmHmDuRdfIa2NWd6y2S71j2BCWiof3A6sBE4gZ+UTwFmvd9VEy5Nr+3vzTJTZyHTEDObefc4ny1WIYkImMeAOUsmu/RMuc6b6EnaNkrywZOIggWkVAUux8FChgXod+dVXldE8EYcX3NUjm9VgxK+WT6JosNT2ZP5ROegIGXXp13S8YHpZO8zhP65tXTbiL5O2nNAlt8CztWzUugDiMCaR42uUAm4fl5MODEmRTpmyKe744opKlTvDwyPqHbZ/EZO0NemplrQsUFRawtLAlyUF1AusP+mitpR4PNWbHC4YL+9ayO6rCYNVl00M8HIbFH/4V2CZ/xbEc4SnWQPdBlHbUKRqC5L/niCmrsuoRnK2X9bu5EbdyVSMp8SyatQKDJ5qn5kMcP4Ag0LM8Wmzum1aF4sNTgtT28TR8KPmLaKrDrGeJ8HGhVFokU/F80SelmFUlw1vVO3K3lrU54MaZkhjFjmoAGrwVE1KZIW4ciFMuEKT8wq95XfJX05NXViG5Ftcz/MMTFcW0SrIOapPHa71cQX4LPOnoStBCXe/4YyJM1bQo9H32YCm72oRwCab5G1zLlHdYR5tcG1G2CJBqGTdlcpKI1p3AhOQaClOF6aHWWPfofGjKCnGi8R854D1bGnZJnUEQ7+XeS4umqkm6SH8AbdinplPkFuKKu5PRHUp9QRfd9899urLT6AztrHMFYMps3+ODUHcFCA2xjF9056hNVpW/ptYvq8j4BbwrU6seWVWbntd4h7MpnYw4a/nkqVIIBlfSJUwu5+bQhmYOJIBSK5dOe0xFZCDq2GPG+QQCEtyWfOvkudXx+w2pi4iSi/Jdlq4xR1QZk89mpFHAlQj4u0N0IWugyFwunZ7fjol/eNFvXDa28Jf6VvosC574zLGzr4fh6BwRcY9V09yTQOiTD2gtsli5sYf5dHbxLbnCe4CV1yNffb7QtdzkUV2osM4J0me/sWLAf/S73TZZ/cNKlr4325kav8iuEXTEUHI7zDbgyu0qdzJnu0att4i3qIqp+9jHpXdP3V9so11Xal68DA5E+XYwClos0tl3C8qVmq+TEjLgoFDLOJQuI/TOQAAEU7+91UWZeYMy1jBzg3UzEv5ZJjur7BGtQwKvwawP7t0W+LvQ7d91xDck3jDlJuIcdM8kHmlzFpM7he63wYVLMLVYgDB93BXcAe0dbRbIfMuUunKL3kekhYjncCSNe3Ob/y47Ir9pCgIKaEoqrEXl0gSplD2brC+c+jc65gf9D5/8058a+OYXKvlQaRwCblOLlALiSqkMpyEWv8MfnASopwLaA9o8S754f8SyaR14Cajf/VqGirOFHZbIUaow5oTk0SyrR9f6KkaEn2RzA3SVlbDI5iDzLM/uykLcIuzP1yEoRT0e5jsWETEM7HyideIid6TqlNGRA1OrfNtsueqbEbWronRqs4DFose0n4yBviREQxAlYHKhPTLLRWTmJUwhtpuUvuhb12TbfGB4fL99ikIf8TavZNOrGY2nIVehe8hxshJdRsFl1rUSlxTH8AFCXT9Vrk0Kbcr/R+5by39FxJn2kTvzOuKWH+NYCXCuEMMYrpZd+XtW8xRSrrvQeN9nQFQ/NPopa/QG3RD+nIbpptiRMliS5ZIJsb7ziGFxmS+X9bpkkbgQYLEM8bTTT4CKd+pDRZ6iQNsD+whOHBQB9tGmsoyiAkEHH5GQS3ZSKfM4kXv4/kMUzSECO8DuFDQ7pCt6L+YhVU0iMg8hyj4LTybpuxG5flvR1xsBWgnRymf+TDBKWvBIWc/FCcNplNA+K1Siomb8i6giiXO7CiGuOh31BwLNxmHn2CimvMvSxbKWtX5NwEd0TIpSBGwZbaHX9rKCJRrsKxeBiDfkX720Os5Vq89UkeWp2sFi0k9IIPkfVzA6cy2ezJ67x5ZQ4C08DFJqsxgeg9EU/11OvzpBsqkPszOROK31JYpbasRjY0XRKdZW0CF43rFPtbQOlTBtRGbvH5r85u30DxpK2xxq4QCwf26jpdi3q3AtZpFJ6Tyf69OG7jjCJICq/xaWzZlv9aXT85vffEyDQ1DijsAFUj/9D6S4wih+YxNguYDfXe9mfLkG1VTHj0/3jZsuTYNU/Eqkh+8zJZa9RA+NzjnJJNVt0988XOuNLTovkgvLQGYhA4QcLx0OpxzvFwZUyFcPolx19BHgobegJBPpqZuj2uwkPg9BMPfUpAVPnAh1qftRaraMC8gDr/YKNjrno4nXKq1oumSj5bLhNfhGr43CPv5DItWWukpi9Xf/5KkSzgn6rs8qC6uZZwTDTErBy8QK2RPyY59APl9FZnMIeyyzT1lOMWbExHok9NQ6lzMM7UIp8hbzjOaFiGhe8G5n/Gmzk1DYYp2Om58rvDfZ+KeENXXIKMX5O7osvJtyDNe2dTUk9f9VoxL0S3asMvUWAN7zLHppMUcZpF4ZB077sY/ANw7UmnZIRziUqy9y0tBAPKScuO650rEJ3YTgnR7X2N5kYHH9mREo1nZJKEuXaXjRXYpAcLkULXl5+1rCBeyO5QUAhxk+PzwxVtBlZHZw+fDTjaXAnxgDgQ4OqgxqylEvYTeTVzzlffTA7p5KLuaa8G1BR6kObKN5NC+kWq9P7HqjujLFH5vOWb5cAActsfbM7Xs9EpTWWkDunQmbUr0fM1jPaMbaMubYRohJL1x/wIr1oFTUnzEsFFr4Jo0Afrn2E1fJy4z0wcify3Vv7LY8E6wmMp86UImeqnsLNPofCGzX9REUzy+NNRNtGaisiu0pWu6Sjv+KQ4UIRqYXKrdSatNFxwqdv+JuLnL75KIbdHuzAtZtia8oVYGyCfz45fqqhIFB/2XwkodWOE5b4zEUfRxxkbZecoSzFOAWHUD4gq33R+huh2Z1+55Jdv0kq6R+z1viCqR8aGUE4eWxUB7kFUGXDlYvgduShz/k08IarBSfrQoh6tA48Pl8gLuMN2Ogeari4N41WyblGO6AAPMro465ybiF+n2VtJxP3T+gxd2x8NFvYZkNviXqal1iigV2LbbCjBMQlQN0yJzWoEOg5YevapzDHxIcn04P17YmzYKxDNg88BirGErDbz2W6UIm7KP7kE6f+Tixh2pBNWif/qqC6wrGlthBVdkGZpfbXoNV6yccuZ+7k/3Blcrb6trbZ88VKRlI1oZLnf5XUh5ynP9SpWiM6TyYVzJ9QGwVrfjrUGt5dde55QYr50SmquDQcSjYEFzmaM1ZpN4u6zAuq9NRnO/t+2T/Dmgvxq6fOqCRjLa2Yse4Uzx8ORXfpDhn7Rr2KeC0nKBy9O7uMbgOVdvfj+uB4ZTFbpahZhZvLPunkOTYR2H72NGh4OwYEXJjonz23HFS7I+9dlVh9tOi9LIVe7T0SCQiaGMtiHY1WxtUesOlRiMC2043dkka/qyPK4Y2RB3WH/tEUibyDHUwl5RnkRMKD/P34TIEvPCBAequb6jESTuokt8/SpPxMnM+Hjded8Yv7/8IBz0bH68SO16E4OUxSh9/OmZBForkHzl9GMhvynAoYP+qe/Pa1vhgHCxfGsVwX1KaHp5YhL59yoC+wn2PIGgT6qElf4+kUVsm213flV2MocBtQq4+oKUxCqx2/vorz+P07YlW2Fav8Z4x84KZOzdnEuNPrYGjNjCPM53NmteOnnzY1U823zJQHa/OvHWPYNE8Xh7reyUQqKd+wr7svK7Qnk2JjyXVnd1vkUvf3tFtKrgfXLOb67IP8C53+5DFOxThxLggghp2y77bq0PqRe5X//5UOI4dRgRknKsHlkYsxfS1PLdIrI3qHRrd39J6GmlQKGngkb2YXW06hwGq7DXiWR2BiphSwFOg+zLMFm9Dxp1AUlXWt8rk2i5ni5QBm3ivEoY2B7q9FQOHZbi/eTUbrZBhhd/crwg9LInkDN9bvgb7V0/i3LMNmA41QdpOMei+KLAaVnoO3DphnunSxum9CjymvFnzLvejswW8uKQT7Ub2R32zzEzLk9Hz5dPOBXgi3RsOwHn9JGwxnxd9uExPGmMSnHq8aPF2RgpgArbvRaRqAiMS9yFFFOJVM9vprYYLWOiTO7TA0q9Haw7T/+zuKLITjLoLxzokmSGAmMi2DhlDM6hpt0toUTNIvEKj1fJPeZvjjfUtOXmiWR2OQpjRH4VYzpalYbLcExXgEVHbmtv57cQIwhX1wyuk+vb8hEk13Xj4cbKuZgB+Ao6zTe4dizDQN30w3kg3Rdj4rEIZ/Who21lbFbqM3pkuhcT2ZqKWzzH7OKJdF5w/z9Rex+OycunQ27O+HFY6XuHlBgHtiI/f5tF9W23NV1jj24sYI4pxDVv+08NfTB8JmVRPFydE3xIrcNvBB6B1ygab86RetgHdZ7FMgrp2lRxteRd1jt+W8arruViywHWcKodBNHqOestNYzrWKPPanA+BvVAu1lth1cxxanwIJUT5TLIeyZ5ZngKMyO8uPJxacSp4XugrQGRceoWZhTxyo1ezGEQeZHbJI296dXN/MywX+LCQch3t3DIwvYcPK9nSkaN7fgK15ACX16zEdW+noFhBvP3NFu8s2Nn1L8HvAeMzKBZufVocFFaIHBv0Y1FxaeS7m1+TljbHbAoRJvnMBBfem+yxV1vKiynM8AfpfLpAPt5bxvRl6mPqjvzsva75CIMJwEAYtSnN0lOx1c8gMJYFL9ehF5GS2eDP7qZT6WzfSd8Yy4ZSica8w+gfCBw6e8Tc8usnT94cKDj6RW0enXH2pDf9vSDvfzy5OhZy2zgjTtXXw35jzg6H6T8PpRbyPg3Rdip5Y17LKJxCH8dKFKfiixWPXLbtIhvJeuTwqPlT/k0iJFiYL6vnGwPGhXC7j339llAs6gqyFokFvJr+xrDzCdXrS0W7MJ/5Qca9TdgIq8E/KgVyl1GbCoOZHdTFrjJgQC0jtUneQwsD/En3zmZ2BI0iJT1CTmGYfDTN4sYVBW5lZTwCHVK2czDGHtFEE+aid9OVqptnXaiWpgXEFJCkMEcRu//UkoIg+lAuqnotgwqmNMaGE6wYyw102vu6RTgA2c5pBtHwjId7kXjaTrofvRdmgkL5TDw+y4Z/T3hmYyKbj1Fs98HbtV0Gb1yo1o61sIfj0oiMhq2e8ZFvlI53qR/d/R+PBPHsHyMAy5mLrLkPvvw9tc/KmqNfSljnLiMtz4DXgzoASTrQ8LhrtAto1liYeh2817HkIuM3KsVH5RGEgAeRft3I2pmK+LvF+3JrvhFXZHWiSwrkNz/Rldhjc92F2aFkTmPHNoBJ+P6neUIAGkkN6xQkyimIABakCJEp/QLukhczRkaGkCIJ8VqkRf8bgf50RRI9fqtv+e6K2b0F/gthwJQm3hQBkonux65f91d8GWxxTfYzTpx/e+2rR+s7ZQHPrAjZncyO3H9aGXoYF7HPymIMEVB38/gepk/LONhdeXzC+GFe8+KzMRu9CmLyFuB7namVQAQpH/sLEByFPjugfCvgVPux4FRFYrzJ9Oqw2tHA9rqokR/Vwdx6hWGio3aM445zyuD72vwo1CCLfSqgMKwKSmp/DdqAh7RNtqM+jc5Bz2C/IFS467V+GIUGR/g8dnj8b/Wu+677N++uuSLZOQRqLEopQFw6vj3XSoj9s1LJ6OWY574oqPgy6lY6+rbvh+cChActA1P/iA+ZE3WroPNeTexJ51PvcaRhzGpvm7OedKOPtOvpNd3AL2qWaLxsltqtzYpjZwA==", 0);

        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(avif, 0, avif.length);

            if (null != bmp) {
                Utils.log(TAG, "AVIF IS SUPPORTED");
                avifIsSupported = true;
                // The bitmap serves only as a probe, so its pixel memory is released at once.
                bmp.recycle();
            }
        } catch (Exception e) {}

        // Reached both when decoding returned null and when it threw, so this one log line covers
        // both failures.
        if (!avifIsSupported) {
           Utils.log(TAG, "AVIF IS NOT SUPPORTED");
        }

        return avifIsSupported;
    }

    /**
     * Must run before the getters mean anything. Because it only ever raises flags, a second call
     * rescans without clearing earlier results.
     */
    public void init() {
        // Images are webp by default
        // For mobile devices on Android 12 or later detect if AVIF is supported
        // For other devices or (if AVIF not supported) use webp
        if (
                DeviceManager.getInstance().isMobileDevice() &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
                avifIsSupported()
           ) {
            // Reached only when all three tests pass. && short-circuits, so the decode probe never
            // runs on non-mobile devices or below API 31.
            this.imageFormat = "avif";
        }

        Utils.log(TAG, "IMAGE FORMAT IS " + this.imageFormat);


        // ALL_CODECS lists every codec, not just the regular set, so encoders are scanned too.
        // Only names containing a decoder substring are matched.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

        // Each codec is tested against the families in the order OPUS, HEVC, VP9, AV1. The
        // continue after a match means one codec counts for at most one family. A family that is
        // already fully settled is skipped by its first condition.
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            if (!supportsOPUS && codecInfo.getName().contains("opus.decoder")) {
                Utils.log(TAG, "OPUS IS SUPPORTED");
                supportsOPUS = true;
                continue;
            }

            // Keeps examining HEVC decoders until one reports hardware acceleration, so hevcOnGPU
            // ends true if any HEVC decoder is hardware-backed. For example, a software decoder
            // listed first leaves it false; a hardware one listed later sets it true and blocks
            // further updates. Below API 29 the flag never rises, so every HEVC decoder enters
            // here.
            if ((!supportsHEVC || !hevcOnGPU) && codecInfo.getName().contains("hevc.decoder")) {
                if (!supportsHEVC) {
                    Utils.log(TAG, "HEVC IS SUPPORTED");
                }
                supportsHEVC = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Utils.log(TAG, "HEVC IS HW ACCELERATED");
                    // A plain assignment, yet it cannot overwrite a true value, because this block
                    // is entered only while hevcOnGPU is false.
                    hevcOnGPU = codecInfo.isHardwareAccelerated();
                }

                continue;
            }

            // Same pattern as HEVC: VP9 decoders are examined until one is hardware accelerated.
            if ((!supportsVP9 || !vp9OnGPU) && codecInfo.getName().contains("vp9.decoder")) {
                if (!supportsVP9) {
                    Utils.log(TAG, "VP9 IS SUPPORTED");
                }
                supportsVP9 = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Utils.log(TAG, "VP9 IS HW ACCELERATED");
                    vp9OnGPU = codecInfo.isHardwareAccelerated();
                }

                continue;
            }

            // Same pattern again for AV1; as the last family it needs no continue.
            if ((!supportsAV1 || !av1OnGPU) && codecInfo.getName().contains("av1.decoder")) {
                if (!supportsAV1) {
                    Utils.log(TAG, "AV1 IS SUPPORTED");
                }
                supportsAV1 = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Utils.log(TAG, "AV1 IS HW ACCELERATED");
                    av1OnGPU = codecInfo.isHardwareAccelerated();
                }
            }
        }
    }

    /**
     * These getters report only whether a decoder exists, ignoring hardware acceleration and
     * device load. They return false until init() has run.
     */
    public Boolean deviceSupportsAV1(){
        return this.supportsAV1;
    }
    public Boolean deviceSupportsHEVC(){
        return this.supportsHEVC;
    }
    public Boolean deviceSupportsOPUS(){ return this.supportsOPUS; }
    public Boolean deviceSupportsVP9(){
        return this.supportsVP9;
    }

    /**
     * Either webp or avif, as left by init().
     */
    public String getImageFormat() {
        return this.imageFormat;
    }

    /**
     * True when an AV1 decoder exists and either it is hardware accelerated or the device is
     * neither low-CPU nor low on battery. Example: software-only AV1 with low battery gives true
     * && (false || !(false || true)), which is false. With a hardware decoder, the same device
     * gives true.
     */
    public Boolean shouldUseAV1() {
        return (
                deviceSupportsAV1() &&
                        (
                                this.av1OnGPU ||
                                        !(DeviceManager.getInstance().isLowCPUDevice() ||
                                                DeviceManager.getInstance().hasLowBattery()
                                        )
                        )
        );
    }

    /**
     * Same rule for HEVC. DeviceManager is consulted on every call, so the result can differ
     * between calls while hevcOnGPU stays fixed.
     */
    public Boolean shouldUseHEVC() {
        return (
                deviceSupportsHEVC() &&
                        (
                                this.hevcOnGPU ||
                                        !(DeviceManager.getInstance().isLowCPUDevice() ||
                                                DeviceManager.getInstance().hasLowBattery()
                                        )
                        )
        );
    }

    /**
     * Same rule for VP9. hasLowBattery is consulted only when the device is not low-CPU, and
     * neither check runs when vp9OnGPU is true.
     */
    public Boolean shouldUseVP9() {
        return (
                deviceSupportsVP9() &&
                        (
                                this.vp9OnGPU ||
                                        !(DeviceManager.getInstance().isLowCPUDevice() ||
                                                DeviceManager.getInstance().hasLowBattery()
                                        )
                        )
        );
    }
}
