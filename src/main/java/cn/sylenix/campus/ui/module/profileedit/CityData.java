/*
 * Holds the picker's two-level place tree as static data, built once when the class loads.
 * province builds each province with its cities as leaf entries, and getSubList walks the tree one
 * level at a time. A picker starts from getSubList(null) and calls it again on each chosen entry
 * until it gets an empty list.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One place in the hometown picker: a province, whose sub-list holds its cities, or a city, which
 * has no sub-list. The built-in list covers every province-level region with some of its cities.
 */
public class CityData {
    /**
     * Null on instances from the public no-argument constructor.
     */
    public String name;
    /**
     * Starts as the shared empty list, so cities and instances from the public constructor are
     * leaves; only province replaces it.
     */
    private List<CityData> subList = Collections.emptyList();

    /**
     * A fixed-size list in the order shown, handed out as is by getSubList(null); adding to or
     * removing from it throws. Names need not be unique: the province 吉林 also lists a city named
     * 吉林.
     */
    private static final List<CityData> provinces = Arrays.asList(
            province("北京", "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区"),
            province("天津", "和平区", "河西区", "南开区", "河北区", "滨海新区", "武清区"),
            province("上海", "黄浦区", "徐汇区", "静安区", "浦东新区", "闵行区", "杨浦区", "宝山区"),
            province("重庆", "渝中区", "江北区", "沙坪坝区", "九龙坡区", "南岸区", "万州区", "涪陵区"),
            province("河北", "石家庄", "唐山", "秦皇岛", "邯郸", "保定", "张家口", "承德", "沧州", "廊坊"),
            province("山西", "太原", "大同", "阳泉", "长治", "晋中", "运城", "临汾"),
            province("内蒙古", "呼和浩特", "包头", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔"),
            province("辽宁", "沈阳", "大连", "鞍山", "抚顺", "丹东", "锦州", "营口"),
            province("吉林", "长春", "吉林", "四平", "通化", "白山", "延边"),
            province("黑龙江", "哈尔滨", "齐齐哈尔", "牡丹江", "佳木斯", "大庆", "绥化"),
            province("江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港", "扬州", "镇江"),
            province("浙江", "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "台州"),
            province("安徽", "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "安庆", "黄山", "阜阳"),
            province("福建", "福州", "厦门", "莆田", "三明", "泉州", "漳州", "龙岩"),
            province("江西", "南昌", "景德镇", "萍乡", "九江", "赣州", "吉安", "上饶"),
            province("山东", "济南", "青岛", "淄博", "烟台", "潍坊", "济宁", "泰安", "威海", "临沂"),
            province("河南", "郑州", "开封", "洛阳", "平顶山", "安阳", "新乡", "南阳", "信阳"),
            province("湖北", "武汉", "黄石", "十堰", "宜昌", "襄阳", "荆州", "黄冈", "恩施"),
            province("湖南", "长沙", "株洲", "湘潭", "衡阳", "岳阳", "常德", "郴州", "怀化"),
            province("广东", "广州", "深圳", "珠海", "汕头", "佛山", "江门", "湛江", "惠州", "东莞", "中山"),
            province("广西", "南宁", "柳州", "桂林", "梧州", "北海", "玉林", "百色"),
            province("海南", "海口", "三亚", "儋州", "琼海", "万宁"),
            province("四川", "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "宜宾", "南充", "乐山"),
            province("贵州", "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁"),
            province("云南", "昆明", "曲靖", "玉溪", "保山", "丽江", "大理", "红河", "西双版纳"),
            province("西藏", "拉萨", "日喀则", "昌都", "林芝", "山南"),
            province("陕西", "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林"),
            province("甘肃", "兰州", "嘉峪关", "天水", "白银", "酒泉", "张掖", "庆阳"),
            province("青海", "西宁", "海东", "海西", "玉树"),
            province("宁夏", "银川", "石嘴山", "吴忠", "固原", "中卫"),
            province("新疆", "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "喀什", "伊犁", "阿克苏"),
            province("香港", "香港岛", "九龙", "新界"),
            province("澳门", "澳门半岛", "氹仔", "路环"),
            province("台湾", "台北", "新北", "台中", "台南", "高雄", "基隆", "新竹")
    );

    public CityData() {
    }

    private CityData(String name) {
        this.name = name;
    }

    /**
     * Each city becomes a leaf in argument order. For example, province("海南", five names) gives a
     * province whose sub-list holds five cities, each with an empty sub-list.
     */
    private static CityData province(String name, String... cities) {
        CityData province = new CityData(name);
        List<CityData> subList = new ArrayList<>();
        for (String city : cities) {
            subList.add(new CityData(city));
        }
        province.subList = subList;
        return province;
    }

    /**
     * The places one level below parent: the provinces for null, a province's cities, and an
     * empty list for a city, where the choice is complete.
     */
    public static List<CityData> getSubList(@Nullable CityData parent) {
        // Returns the stored lists themselves, not copies. For example, getSubList(null).get(0) is
        // the first province, its getSubList holds eight districts, and getSubList on any of those
        // is empty.
        return parent == null ? provinces : parent.subList;
    }
}
