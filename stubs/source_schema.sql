-- Stand-in schema of the older system's database, which is outside code: the source tables that
-- the generators select from, each with only the columns that their SQL names. Load it into an
-- empty PostgreSQL database before loading the data to migrate.

CREATE TABLE ispt_bulletin_info (
	bulletin_cls_cd varchar(20),
	bulletin_info_cd varchar(20),
	thread_cd varchar(20),
	title varchar(255),
	contents varchar(2000),
	contents_html varchar(2000),
	notice_cls_cd varchar(3),
	notice_start_date varchar(19),
	notice_end_date varchar(19),
	insert_user_cd varchar(50),
	insert_user_name varchar(128),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(128),
	record_date varchar(19),
	start_date varchar(19),
	end_date varchar(19)
);

CREATE TABLE ispt_conference_info (
	conference_cls_cd varchar(20),
	conference_info_cd varchar(20),
	thread_cd varchar(20),
	parent_cd varchar(20),
	title varchar(255),
	contents varchar(2000),
	contents_html varchar(2000),
	notice_cls_cd varchar(3),
	notice_start_date varchar(19),
	notice_end_date varchar(19),
	insert_user_cd varchar(50),
	insert_user_name varchar(128),
	insert_date varchar(19),
	record_user_cd varchar(50),
	record_user_name varchar(128),
	record_date varchar(19)
);

-- BMCommon lookups and the user and department masters
CREATE TABLE b_m_user_b (
	user_cd varchar(50)
);

CREATE TABLE b_m_user_t (
	user_cd varchar(50),
	term_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19),
	telephone_number varchar(255),
	mobile_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	country_cd varchar(50),
	zip_code varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	mobile_email_address varchar(255),
	url varchar(255)
);

CREATE TABLE b_m_user_t_i (
	user_cd varchar(50),
	locale_id varchar(255),
	user_name varchar(255),
	user_name_syllabary varchar(255),
	user_name_eng varchar(255),
	address varchar(255)
);

CREATE TABLE ispm_acl (
	resource_cd varchar(50),
	grouping_cd varchar(50),
	parent_cd varchar(50),
	group_cls_cd varchar(50),
	access_level varchar(20),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE b_m_department_b (
	company_cd varchar(50),
	department_cd varchar(50),
	notes varchar(2000),
	sort_key varchar(255)
);

CREATE TABLE b_m_department_t (
	company_cd varchar(50),
	department_cd varchar(50),
	term_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19),
	telephone_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	country_cd varchar(50),
	zip_code varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	url varchar(255)
);

CREATE TABLE b_m_department_t_i (
	company_cd varchar(50),
	department_cd varchar(50),
	term_cd varchar(50),
	locale_id varchar(255),
	department_name varchar(255),
	department_name_syllabary varchar(255),
	department_name_eng varchar(255),
	address1 varchar(255),
	address2 varchar(255)
);

CREATE TABLE b_m_department_main_t (
	user_cd varchar(50),
	company_cd varchar(50),
	department_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19)
);

CREATE TABLE b_m_department_attach_t (
	user_cd varchar(50),
	company_cd varchar(50),
	department_cd varchar(50),
	start_date varchar(19),
	end_date varchar(19)
);

-- address, facility and schedule generators
CREATE TABLE ispadrt_person (
	regist_user_cd varchar(50),
	user_cd varchar(50),
	user_name varchar(255),
	user_name_kana varchar(255),
	user_name_eng varchar(255),
	telephone_number varchar(255),
	mobile_number varchar(255),
	fax_number varchar(255),
	extension_number varchar(255),
	extension_fax_number varchar(255),
	zip_code varchar(255),
	address varchar(255),
	email_address1 varchar(255),
	email_address2 varchar(255),
	mobile_email_address varchar(255),
	url varchar(255),
	notes varchar(2000),
	company_name varchar(255),
	orgn_name varchar(255),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_user_address (
	user_cd varchar(50),
	select_user_cd varchar(50),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_address_item_mng (
	user_cd varchar(50),
	grouping_cls_cd varchar(50),
	item varchar(2000),
	sort_key varchar(255),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_faclt (
	faclt_cd varchar(50),
	faclt_grp_cd varchar(50),
	faclt_name varchar(255),
	faclt_exp varchar(2000),
	faclt_start_date varchar(19),
	faclt_end_date varchar(19),
	faclt_map_path varchar(255),
	resource_cd varchar(50),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_faclt_grp (
	faclt_grp_cd varchar(50),
	faclt_grp_name varchar(255),
	faclt_grp_exp varchar(2000),
	record_date varchar(19),
	record_user_cd varchar(50)
);

CREATE TABLE ispm_schdl_public (
	grouping_cd varchar(50),
	user_cd varchar(50),
	public_type varchar(20),
	parent_cd varchar(50),
	cls_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispm_subuser_mng (
	user_cd varchar(50),
	sub_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispt_schdl (
	schdl_cd varchar(50),
	group_id varchar(50),
	user_cd varchar(50),
	faclt_res_cd varchar(50),
	op_flag varchar(20),
	title varchar(255),
	start_date varchar(19),
	finish_date varchar(19),
	explain varchar(2000),
	place varchar(255),
	trade_id varchar(50),
	customer_id varchar(50),
	owner_cd varchar(50),
	isout varchar(20),
	visible varchar(20),
	importance varchar(20),
	regular varchar(20),
	daily_ind varchar(20),
	record_user_cd varchar(50),
	record_date varchar(19)
);

CREATE TABLE ispt_faclt_res (
	faclt_res_cd varchar(50),
	faclt_cd varchar(50),
	res_purpose varchar(255),
	res_start_date varchar(19),
	res_end_date varchar(19),
	notes varchar(2000),
	cm_comp_name1 varchar(255),
	cm_rep_name1 varchar(255),
	cm_num1 varchar(255),
	res_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19),
	record_user_name varchar(255)
);

CREATE TABLE ispt_faclt_prs (
	faclt_res_cd varchar(50),
	present_user_cd varchar(50),
	record_user_cd varchar(50),
	record_date varchar(19)
);
