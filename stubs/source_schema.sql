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
