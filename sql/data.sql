-- Config rows that the provider and the api read, each in the form its reader parses.
INSERT INTO config (config_key, config_value, remark, status) VALUES
 ('loanLimit', '1', 'lending switch: status 1 open, 0 closed (set by the LianLian balance check)', 1),
 ('lianlian_balance_limit', '1000', 'LianLian balance threshold in yuan', 1),
 ('sms_type', '1', 'SMS channel: 1 Submail templates, 0 the dev channel', 1),
 ('sms_time', '30', 'minutes a verification code stays valid, shown in the SMS', 1),
 ('sms_project_register', 'REG001', 'Submail template of the register code', 1),
 ('sms_project_auth', 'AUTH001', 'Submail template of the other codes', 1),
 ('loansDto', '{"totUp":50,"dailyInterest":10}', 'daily management fee and interest, in 1/10000', 1),
 ('OnlineAuthConfig', '[{"flowerLimit":500,"loanLimit":500},{"flowerLimit":2000,"loanLimit":1000},{"flowerLimit":5000,"loanLimit":1500}]', 'Huabei limit (yuan) to loan limit, ascending', 1),
 ('realNameAuthConfig', '{"frontAge":18,"afterAge":55,"provincialSex":"","nationSex":""}', 'real-name risk rules: age range, "text,gender@..." rejections', 1),
 ('jumpUrl', '{"jumpUrl":"http://127.0.0.1:8080/"}', 'page the app jumps to', 1),
 ('alipay_auto', '1', '1: analyse the Alipay data automatically', 1),
 ('outher_loan_platform_count', '3', 'most borrowing records on other platforms', 1),
 ('index_img', 'http://127.0.0.1:8080/img/index.png', 'home page image', 1),
 ('emergency_contact_limit', '3', 'an emergency contact must have been called more often than this', 1),
 ('auto_release', '1', '1: approved loans are disbursed automatically', 1);
