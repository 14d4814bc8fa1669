// Stand-in for the app's REST backend, which can't be had here: the seed state of Backend.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Seed {
    private Seed() {}

    /** Lenient JSON; {Dn} is today+n days (yyyy-MM-dd), {Mn} and {Nn} the month n months ago (yyyy-MM, "June 2025"). */
    private static final String DATA = "{"
        + "users:[{username:'demo',password:'demo123',valid:true},{username:'ana',password:'ana123',valid:true}],"
        + "defaults:{"
        + " tasks:{body:'',content:'',short_context:'',category_id:1,is_goal:false,has_animation:false,action_text:'Done',"
        + "  swipe_action_text:'Done',has_buttons:true,phone_number:'',sms_details:{sms_content:'',phone_number:''},"
        + "  email_details:{email_content:'',email_subject:'',email_address:''},rescheduled_counter:0,can_be_rescheduled:true,notifications_ids:[]},"
        + " members:{level:'1',country:'US',long_status:'Active',short_status:'A',enroller_id:'100',enroller_full_name:'Demo User',"
        + "  sponsor_id:'100',sponsor_full_name:'Demo User',period_volume_paid_rank_id:'2',period_volume_paid_rank_description:'Consultant',"
        + "  is_mentee:'0',is_active:true,recruitment:'0',prv_goal:'500',recruitment_goal:1,tgrv_goal:'1000',currency_symbol:'$'},"
        + " customers:{currency_symbol:'$',country:'US',status:'Active',region:'South'}},"
        + "tasks:["
        + " {task_id:1,title:'Call Maria about her reorder',body:'Maria usually reorders this week.',short_context:'Reorder',"
        + "  content:'<h3>Reorder</h3><p>Maria bought two creams last month.</p>',phone_number:'+15550101',"
        + "  sms_details:{sms_content:'Hi Maria, time for a refill?',phone_number:'+15550101'},start_date:'{D-1} 08:00',due_date:'{D1} 08:00',end_date:'{D10}'},"
        + " {task_id:2,title:'Welcome Paul to the team',body:'Paul joined yesterday.',category_id:2,notifications_ids:[11],"
        + "  email_details:{email_content:'Welcome aboard!',email_subject:'Welcome',email_address:'paul@example.com'},start_date:'{D0} 08:00'},"
        + " {task_id:3,title:'Set your goals for this month',category_id:8,is_goal:true,redirect_to:'goal_settings',action_text:'Set goals',"
        + "  can_be_rescheduled:false,start_date:'{D0} 08:00'},"
        + " {task_id:4,title:'Take a deep breath',body:'A minute for yourself.',category_id:6,has_buttons:false,"
        + "  content:'<p>Breathe in for four seconds, out for six.</p>',start_date:'{D0} 07:00'},"
        + " {task_id:5,title:'Follow up on the spring catalogue',category_id:3,start_date:'{D3} 08:00'},"
        + " {task_id:6,title:'Thank Lea for her order',category_id:4,has_animation:true,rescheduled_counter:1,start_date:'{D-2} 08:00'}],"
        + "settings:{timezone:'America/Chicago',language:'English (US)',language_code:'en-us',notification_categories:["
        + " {id:1,description:'Tasks',activated:true},{id:2,description:'Team',activated:true},{id:3,description:'Orders',activated:false}]},"
        + "languages:[{code:'en-us',name:'English (US)'},{code:'en-gb',name:'English (UK)'},{code:'fr-fr',name:'Fran\u00e7ais'},"
        + " {code:'de-de',name:'Deutsch'},{code:'es-es',name:'Espa\u00f1ol'}],"
        + "contact_details:{mail:'demo@example.com',phone:'+15550100',country_iso:'US'},"
        + "delivery_address:{mail:'demo@example.com',phone:'+15550100',town:'Austin',state:'Texas',street_address:'1 Main St',"
        + " zip_code:'73301',state_code:'TX',state_options:{TX:'Texas',CA:'California',NY:'New York'},country_iso:'US',zip_code_regex:'^[0-9]{5}$'},"
        + "members:["
        + " {customer_id:101,full_name:'Paul Martin',email:'paul@example.com',phone:'+15550111',prv:'420.50',tgrv:'1250.00',created_date:'2021-03-14',"
        + "  rank_id:'3',rank_description:'Senior Consultant',short_rank_description:'SC',last_month_prv:'380.00',recruitment:'1'},"
        + " {customer_id:102,full_name:'Lea Brown',level:'2',email:'lea@example.com',phone:'+15550112',prv:'95.00',tgrv:'95.00',created_date:'2022-07-01',"
        + "  rank_id:'1',rank_description:'Associate',short_rank_description:'AS',last_month_prv:'150.00',is_mentee:'1'},"
        + " {customer_id:103,full_name:'Ivan Novak',email:'ivan@example.com',phone:'+15550113',prv:'1210.00',tgrv:'3100.00',created_date:'2019-11-20',"
        + "  rank_id:'4',rank_description:'Team Leader',short_rank_description:'TL',last_month_prv:'990.00',recruitment:'2'}],"
        + "rankings:{"
        + " '0':{current_rank_score:3,current_rank_description:'Senior Consultant',next_rank_score:4,next_rank_description:'Team Leader',"
        + "  next_rank_requirements:[[{description:'500 PRV',qualifies:false,completed:62}],[{description:'2 recruits',qualifies:true,completed:100}]]},"
        + " '101':{current_rank_score:3,current_rank_description:'Senior Consultant',next_rank_score:4,next_rank_description:'Team Leader',"
        + "  next_rank_requirements:[[{description:'500 PRV',qualifies:false,completed:84}]]},"
        + " '102':{current_rank_score:1,current_rank_description:'Associate',next_rank_score:2,next_rank_description:'Consultant',"
        + "  next_rank_requirements:[[{description:'150 PRV',qualifies:false,completed:63}]]},"
        + " '103':{current_rank_score:4,current_rank_description:'Team Leader',next_rank_score:5,next_rank_description:'Director',"
        + "  next_rank_requirements:[[{description:'5000 TGRV',qualifies:false,completed:62},{description:'3 leaders',qualifies:true,completed:100}]]}},"
        + "customers:["
        + " {customer_id:'201',full_name:'Maria Lopez',address:'12 Oak St',credits:40,city:'Austin',email:'maria@example.com',state:'TX',stars:5,phone:'+15550101',zip_code:'73301'},"
        + " {customer_id:'202',full_name:'John Smith',address:'8 Elm Rd',credits:5,city:'Dallas',email:'john@example.com',state:'TX',stars:2,phone:'+15550102',zip_code:'75001'},"
        + " {customer_id:'203',full_name:'Chloe Adams',address:'3 Pine Ave',credits:18,city:'Houston',email:'chloe@example.com',state:'TX',stars:4,phone:'+15550103',zip_code:'77001'}],"
        + "customer_orders:{"
        + " '201':[{order_date:'{M1}-12',item_description:'Rose face cream',item_quantity:'2',currency_symbol:'$',item_price:'39.90'}],"
        + " '202':[{order_date:'{M0}-02',item_description:'Lavender soap',item_quantity:'1',currency_symbol:'$',item_price:'9.50'}],"
        + " '203':[{order_date:'{M0}-01',item_description:'Hand balm',item_quantity:'1',currency_symbol:'$',item_price:'24.00'},"
        + " {order_date:'{M0}-02',item_description:'Rose face cream',item_quantity:'1',currency_symbol:'$',item_price:'39.90'},"
        + " {order_date:'{M0}-03',item_description:'Lip balm',item_quantity:'1',currency_symbol:'$',item_price:'12.00'},"
        + " {order_date:'{M1}-01',item_description:'Night serum',item_quantity:'1',currency_symbol:'$',item_price:'35.00'},"
        + " {order_date:'{M1}-02',item_description:'Lavender soap',item_quantity:'1',currency_symbol:'$',item_price:'9.50'},"
        + " {order_date:'{M1}-03',item_description:'Day cream',item_quantity:'1',currency_symbol:'$',item_price:'29.00'}]},"
        + "order_statuses:{'':'All','1':'Pending','2':'Shipped','3':'Delivered'},"
        + "orders:["
        + " {order_id:9006,customer_name:'Chloe Adams',email:'chloe@example.com',phone:'+15550103',order_date:'{M0}-03 16:40',order_status:'Pending',"
        + "  total:24.0,tax_total:1.9,currency:'$',tracking:'',products:[{quantity:1,total:24.0,description:'Hand balm'}]},"
        + " {order_id:9005,customer_name:'John Smith',email:'john@example.com',phone:'+15550102',order_date:'{M0}-02 11:05',order_status:'Shipped',"
        + "  total:9.5,tax_total:0.8,currency:'$',tracking:'1Z9005',products:[{quantity:1,total:9.5,description:'Lavender soap'}]},"
        + " {order_id:9004,customer_name:'Maria Lopez',email:'maria@example.com',phone:'+15550101',order_date:'{M0}-01 09:30',order_status:'Shipped',"
        + "  total:59.0,tax_total:4.7,currency:'$',tracking:'1Z9004',products:[{quantity:1,total:35.0,description:'Night serum'},{quantity:2,total:24.0,description:'Lip balm'}]},"
        + " {order_id:9003,customer_name:'Maria Lopez',email:'maria@example.com',phone:'+15550101',order_date:'{M1}-12 14:20',order_status:'Delivered',"
        + "  total:79.8,tax_total:6.4,currency:'$',tracking:'1Z9003',products:[{quantity:2,total:79.8,description:'Rose face cream'}]},"
        + " {order_id:9002,customer_name:'Chloe Adams',email:'chloe@example.com',phone:'+15550103',order_date:'{M1}-08 10:00',order_status:'Delivered',"
        + "  total:48.0,tax_total:3.8,currency:'$',tracking:'1Z9002',products:[{quantity:2,total:48.0,description:'Hand balm'}]}],"
        + "commissions:{"
        + " '{M0}':{total:'112.40',currency:'$',rank:'Senior Consultant',bonuses:[{description:'Retail profit',amount:'92.40',tooltip:'25% of your sales'},"
        + "  {description:'Team bonus',amount:'20.00',tooltip:'3% of your team sales'}]},"
        + " '{M1}':{total:'86.00',currency:'$',rank:'Senior Consultant',bonuses:[{description:'Retail profit',amount:'86.00',tooltip:'25% of your sales'}]},"
        + " 'default':{total:'0.00',currency:'$',rank:'Senior Consultant',bonuses:[]}},"
        + "goals:{"
        + " months:[{period_id:12,month_name:'{N0}'},{period_id:11,month_name:'{N1}'}],"
        + " dashboard:{"
        + "  '0':{'11':[{goal_label:'events',goal_type:'Events',count_events:4,remaining_events:0,completed_events:4,percent_events:100,goal_translated:'Home parties'}],"
        + "   '12':[{goal_label:'events',goal_type:'Events',count_events:4,remaining_events:3,completed_events:1,percent_events:25,goal_translated:'Home parties'},"
        + "    {goal_label:'recruitment',goal_type:'Recruitment',count_events:2,remaining_events:1,completed_events:1,percent_events:50,goal_translated:'New recruits'}]},"
        + "  '101':{'11':[{goal_label:'events',goal_type:'Events',count_events:2,remaining_events:0,completed_events:2,percent_events:100,goal_translated:'Home parties'},"
        + "    {goal_label:'recruitment',goal_type:'Recruitment',count_events:1,remaining_events:1,completed_events:0,percent_events:0,goal_translated:'New recruits'}],"
        + "   '12':[{goal_label:'events',goal_type:'Events',count_events:3,remaining_events:1,completed_events:2,percent_events:67,goal_translated:'Home parties'},"
        + "    {goal_label:'recruitment',goal_type:'Recruitment',count_events:2,remaining_events:1,completed_events:1,percent_events:50,goal_translated:'New recruits'}]},"
        + "  '103':{'11':[{goal_label:'events',goal_type:'Events',count_events:5,remaining_events:0,completed_events:5,percent_events:100,goal_translated:'Home parties'},"
        + "    {goal_label:'recruitment',goal_type:'Recruitment',count_events:2,remaining_events:1,completed_events:1,percent_events:50,goal_translated:'New recruits'}],"
        + "   '12':[{goal_label:'events',goal_type:'Events',count_events:6,remaining_events:1,completed_events:5,percent_events:83,goal_translated:'Home parties'},"
        + "    {goal_label:'recruitment',goal_type:'Recruitment',count_events:3,remaining_events:1,completed_events:2,percent_events:67,goal_translated:'New recruits'}]}},"
        + " homepage:{"
        + "  '0':{'11':{prv:482.5,active:2,tgrv:'1130.00',recruitment:1,tgrv_goal:1000,prv_goal:400,recruitment_goal:0,currency_symbol:'$',is_defined:1},"
        + "   '12':{prv:310.5,active:3,tgrv:'1250.00',recruitment:1,currency_symbol:'$',is_defined:0}},"
        + "  '101':{'11':{prv:380.0,active:1,tgrv:'1100.00',recruitment:0,tgrv_goal:1200,prv_goal:400,recruitment_goal:1,currency_symbol:'$',is_defined:1},"
        + "   '12':{prv:420.5,active:1,tgrv:'1250.00',recruitment:1,tgrv_goal:1500,prv_goal:500,recruitment_goal:2,currency_symbol:'$',is_defined:1}},"
        + "  '102':{'11':{prv:150.0,active:1,tgrv:'150.00',recruitment:0,currency_symbol:'$',is_defined:0},"
        + "   '12':{prv:95.0,active:0,tgrv:'95.00',recruitment:0,currency_symbol:'$',is_defined:0}},"
        + "  '103':{'11':{prv:990.0,active:3,tgrv:'2800.00',recruitment:1,tgrv_goal:4000,prv_goal:1000,recruitment_goal:2,currency_symbol:'$',is_defined:1},"
        + "   '12':{prv:1210.0,active:4,tgrv:'3100.00',recruitment:2,tgrv_goal:5000,prv_goal:1000,recruitment_goal:3,currency_symbol:'$',is_defined:1}}},"
        + " settings:["
        + "  {goal_translated:'Home parties',goal_label:'events',goal_type:'Events',monthly_goal_id:501,goal_id:1,goal_status:0,currency_symbol:'$',prv:'0',"
        + "   previous_prv:'120.00',recruitment:0,previous_recruitment:1,events:0,previous_event:4,goal_tooltip:'Parties you plan to host\\n'},"
        + "  {goal_translated:'Online events',goal_label:'online',goal_type:'Events',monthly_goal_id:501,goal_id:2,goal_status:0,currency_symbol:'$',prv:'0',"
        + "   previous_prv:'60.00',recruitment:0,previous_recruitment:0,events:0,previous_event:2,goal_tooltip:'Live sessions you plan to run'}]}"
        + "}";

    static JsonObject data() {
        LocalDate today = LocalDate.now();
        Matcher m = Pattern.compile("\\{([DMN])(-?\\d+)\\}").matcher(DATA);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2));
            YearMonth ym = YearMonth.from(today).minusMonths(n);
            String v = m.group(1).equals("D") ? today.plusDays(n).toString() : m.group(1).equals("M") ? ym.toString()
                    : ym.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + ym.getYear();
            m.appendReplacement(sb, v);
        }
        m.appendTail(sb);
        JsonObject db = JsonParser.parseString(sb.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> d : db.getAsJsonObject("defaults").entrySet()) {
            for (JsonElement e : db.getAsJsonArray(d.getKey())) withDefaults(e.getAsJsonObject(), d.getValue().getAsJsonObject());
        }
        return db;
    }

    static JsonObject withDefaults(JsonObject o, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }
}
