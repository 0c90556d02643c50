/*
 * Supplies place and weather data to a ResponseListener. Weather comes from an HTTP GET, and the
 * city list lives in a local database table that is filled from the bundled city.txt asset when it
 * is found empty. initCitys checks the table and, when it is empty, starts a background import
 * whose completion calls initCitys again, so the list reaches the listener on that second call.
 * findCity searches the same table on the calling thread. Each result goes to the listener with
 * one of the MSG_ constants as msgCode, and failures are printed or dropped, so the listener hears
 * nothing for them.
 */
package seldevex.aiya.com.raltatra.P.personal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.raltatra.baselibrary.bean.nativ.CityInfo;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.WeatherJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.L;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.x;

public class GeographyPresenter {
    /**
     * One shared Gson instance parses every weather response.
     */
    private Gson mGson = new Gson();
    private ResponseListener mListener;
    private UrlManager mUrl = UrlManager.getInstance();
    /**
     * A Handler built without a Looper binds to the creating thread's looper. A message whose obj
     * is a Context therefore makes initCitys run on that thread, and obj must be a Context or the
     * cast fails.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = (Context) msg.obj;
            initCitys(context);
        }
    };

    /** Set once an import has been started, so an import that saves nothing is not started again. */
    private boolean mImported;

    /**
     * Message codes passed to the listener: MSG_GET_CITYS for search results, MSG_INIT_CITYS for
     * the full table and MSG_GET_WEATHER for weather.
     */
    public static final int MSG_GET_CITYS = 1;
    public static final int MSG_INIT_CITYS = 2;
    public static final int MSG_GET_WEATHER = 5;

    public GeographyPresenter(ResponseListener mListener) {
        this.mListener = mListener;
    }

    public void getWeather(String cityName) {
        // The city name travels as the cityname parameter of a GET to API_URL_OTHER plus
        // account/getWeatherInfo. The callback runs when xUtils delivers the response.
        x.http().get(ParamsUtil.getInstance().getParams(mUrl.API_URL_OTHER +
                "account/getWeatherInfo", ParamsUtil.getInstance().getKV("cityname", cityName)),
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is parsed twice: first as ErrorJsonBean only to read code,
                        // then, when code is 0, as WeatherJsonBean. The raw JSON is passed in the
                        // listener's path slot, so listeners get both the text and the bean. Any
                        // other code produces no callback.
                        if (mGson.fromJson(result, ErrorJsonBean.class).getCode() == 0) {
                            WeatherJsonBean weatherJsonBean = mGson.fromJson(result, WeatherJsonBean.class);
                            mListener.onReceiveResult(MSG_GET_WEATHER, result, weatherJsonBean);
                        }

                    }

                    // Network errors, cancellation and completion are all ignored, so a failed
                    // request leaves the listener without a result.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

    }

    /**
     * 如果数据表存在  则将数据表内容返回   否则读取city.txt内容  解析并保存到数据表中
     */
    public void initCitys(Context context) {
        // An empty table starts one import that calls back here when done, so the list reaches the
        // listener on that second pass; a table still empty then is not imported again. Database
        // errors are only printed, and nothing is reported.
        try {
            // Both a null and an empty findAll result count as an empty table.
            DbUtils db = DbUtils.create(context);
            List<CityInfo> list = db.findAll(CityInfo.class);
            if (list != null && list.size() > 0) {
                mListener.onReceiveResult(MSG_INIT_CITYS, "", list);
            } else if (!mImported) {
                mImported = true;
                saveCityToDB(context);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The import runs on an AsyncTask so that reading and saving the asset stays off the calling
     * thread. onPostExecute then calls initCitys on the main thread, which delivers the saved rows
     * or, since mImported is now set, stops.
     */
    private void saveCityToDB(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    DbUtils db = DbUtils.create(context);
                    Gson gson = new Gson();
                         /*
                          * 获取city.txt内容
                          */
                    InputStream inputStream = context.getAssets().open("city.txt");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer sbf = new StringBuffer();
                    String temp = null;
                    // readLine drops line breaks, so lines are joined with no separator. The asset
                    // must still be valid JSON with its lines run together.
                    while ((temp = reader.readLine()) != null) {
                        sbf.append(temp);
                    }
                    // Parsing into the raw ArrayList type makes Gson build each JSON object as a
                    // map, which is read here by key.
                    ArrayList<Map<String, String>> list = gson.fromJson(sbf.toString(), ArrayList.class);

                    List<CityInfo> cityInfos = new ArrayList<>();
                    // Each row fills the nine CityInfo fields from keys of the same names. A
                    // missing key leaves that field null.
                    for (Map<String, String> everyRow : list) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setYou(everyRow.get("you"));
                        cityInfo.setP_qu(everyRow.get("p_qu"));
                        cityInfo.setQu(everyRow.get("qu"));
                        cityInfo.setP_shi(everyRow.get("p_shi"));
                        cityInfo.setShi(everyRow.get("shi"));
                        cityInfo.setP_sheng(everyRow.get("p_sheng"));
                        cityInfo.setSheng(everyRow.get("sheng"));
                        cityInfo.setP_guo(everyRow.get("p_guo"));
                        cityInfo.setGuo(everyRow.get("guo"));
                        cityInfos.add(cityInfo);
                    }
                    L.i("aaaaaaaaa", "start");
                    // Transactions are enabled before saveAll so the whole batch can be written in
                    // one transaction instead of row by row.
                    db.configAllowTransaction(true);
                    db.saveAll(cityInfos);
                    L.i("aaaaaaaaa", "over");
                        /*
                          * 关闭流
                          */
                    inputStream.close();
                    reader.close();

                } catch (Exception e) {
                    // Any failure while reading, parsing or saving is printed and swallowed.
                    // onPostExecute still runs, and initCitys then finds whatever was saved.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                initCitys(context);
            }
        }.execute();
    }

    private void getCityFromXls(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    DbUtils db = DbUtils.create(context);
                    CityInfo cityInfo = null;

                    InputStream inputStream = null;
                    List<CityInfo> cityInfos = new ArrayList<>();
                    Workbook wb;
                    try {
                        inputStream = context.getAssets().open("city.xls");
                        wb = Workbook.getWorkbook(inputStream);
                    } catch (Exception e) {
                        throw new Exception("File not found");
                    }
                    Sheet sheet = wb.getSheet(0);
                    int columns = sheet.getColumns(); // 所取的数据的列数
                    int rows = sheet.getRows(); // 所取的数据的行数
                    Cell cell;
                    for (int everyRow = 1; everyRow < rows; everyRow++) {
                        cityInfo = new CityInfo();
                        if (everyRow != 0) {
                            for (int everyColumn = 0; everyColumn < columns; everyColumn++) {
                                cell = sheet.getCell(everyColumn, everyRow);
                                if (everyColumn == 0) {
                                    cityInfo.setYou(cell.getContents());
                                } else if (everyColumn == 1) {
                                    cityInfo.setP_qu(cell.getContents());
                                } else if (everyColumn == 2) {
                                    cityInfo.setQu(cell.getContents());
                                } else if (everyColumn == 3) {
                                    cityInfo.setP_shi(cell.getContents());
                                } else if (everyColumn == 4) {
                                    cityInfo.setShi(cell.getContents());
                                } else if (everyColumn == 5) {
                                    cityInfo.setP_sheng(cell.getContents());
                                } else if (everyColumn == 6) {
                                    cityInfo.setSheng(cell.getContents());
                                } else if (everyColumn == 7) {
                                    cityInfo.setP_guo(cell.getContents());
                                } else if (everyColumn == 8) {
                                    cityInfo.setGuo(cell.getContents());
                                }
                            }
                            cityInfos.add(cityInfo);
                        }
                    }
                    db.configAllowTransaction(true);
                    db.saveAll(cityInfos);
                    wb.close();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                initCitys(context);
            }
        }.execute();
    }


    public void findCity(Context context, String queryString) {
        // The query runs on the calling thread, and the listener is called before findCity
        // returns.
        DbUtils db = DbUtils.create(context);
        try {
            // Each of the eight name columns is matched with LIKE '%query%' and the conditions are
            // joined with OR, so a row matches when any column contains the query. An empty query
            // makes every pattern '%%'.
            List<CityInfo> list = db.findAll(CityInfo.class,
                    WhereBuilder.b().or("guo", "like", "%" + queryString + "%")
                                    .or("sheng", "like", "%" + queryString + "%")
                                    .or("shi", "like", "%" + queryString + "%")
                                    .or("qu", "like", "%" + queryString + "%")
                                    .or("p_guo", "like", "%" + queryString + "%")
                                    .or("p_sheng", "like", "%" + queryString + "%")
                                    .or("p_shi", "like", "%" + queryString + "%")
                                    .or("p_qu", "like", "%" + queryString + "%")
            );
            // The list is passed as findAll returned it, without a null check, under MSG_GET_CITYS
            // with an empty path.
            mListener.onReceiveResult(MSG_GET_CITYS, "", list);


        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
